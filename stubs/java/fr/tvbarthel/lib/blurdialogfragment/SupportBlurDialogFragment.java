// Small replacement for the blur dialog fragment library (fr.tvbarthel.lib.blurdialogfragment), which no registry serves.
package fr.tvbarthel.lib.blurdialogfragment;

import androidx.fragment.app.DialogFragment;

/**
 * Base class of the app's overlay dialogs: a plain androidx DialogFragment, shown without blurring
 * the screen behind it.
 */
public class SupportBlurDialogFragment extends DialogFragment {
}
