/*
 * Process-wide mutable slots for one Form and one untyped value, initially null.
 */
package com.jaldevan.balthazar.android

import com.jaldevan.balthazar.android.core.model.form.Form

object SharedBundle
{
    var tempForm: Form? = null

    var tempData:Any? = null
}
