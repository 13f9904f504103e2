/*
 * Shows a dialog without a title whose layout holds a web view and a close button. When the view
 * is created, it reads the instructions post straight from the content datasource and renders the
 * post's title and content with the single-post template. When there is no post, the web view is
 * hidden and only the button remains.
 */
package com.jaldevan.balthazar.android.ui.main.instructions

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData

/**
 * Dialog with the exam instructions: the instructions post of the content, and a button that
 * closes it. Without such a post the dialog shows only its button.
 */
class InstructionsDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): InstructionsDialogFragment {
            return InstructionsDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, and that happens after onCreateDialog
        // returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instructions_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<BalthazarWebView>(R.id.instructions_webview)
        val closeButton = view.findViewById<TextView>(R.id.instructions_close_button)

        // Read each time the view is created, so a recreated dialog shows the current post.
        val post = DatasourceFactory.contentDatasource(requireContext()).getInstructionsPost()
        if (post != null) {
            // Made transparent so the dialog's own background shows behind the page.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.loadMustacheTemplate(BalthazarWebViewTemplate.SINGLE_POST, SimpleMustacheData.create(post.title(), post.content()))
        } else {
            webView.visibility = View.GONE
        }
        // dismissAllowingStateLoss lets the click close the dialog even after the host's state has
        // been saved, where a plain dismiss would throw.
        closeButton.setOnClickListener { dismissAllowingStateLoss() }
    }
}
