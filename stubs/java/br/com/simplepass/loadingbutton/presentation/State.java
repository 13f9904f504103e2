// Part of a small replacement for the loading-button library (br.com.simplepass.loadingbutton), which no registry serves.
package br.com.simplepass.loadingbutton.presentation;

/**
 * States of a progress button: not drawn yet, a plain button, spinning, or done.
 */
public enum State {
    BEFORE_DRAW, IDLE, PROGRESS, DONE
}
