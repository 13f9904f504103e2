/*
 * Immutable quiz dimension with an id, a name, and integer min and max bounds.
 */
package com.jaldevan.balthazar.android.core.model.content.quiz

data class Dimension (
        val id: String,
        val name: String,
        val min: Int,
        val max: Int
)
