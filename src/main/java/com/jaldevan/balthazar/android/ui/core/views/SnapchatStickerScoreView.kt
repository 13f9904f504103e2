/*
 * Renders a quiz result sticker. The constructor inflates the layout, and init then fills the
 * title, the score text, and a mention string and icon chosen from four bands of the score. The
 * displayed score comes from the raw percentage, while the band uses that percentage scaled by one
 * fifth.
 */
package com.jaldevan.balthazar.android.ui.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.utils.FlavorUtils
import kotlinx.android.synthetic.main.view_snapchat_sticker.view.*
import kotlin.math.roundToInt

class SnapchatStickerScoreView : ConstraintLayout {

    /**
     * Indexed by the same band as iconList, so both lists must keep four entries in matching
     * order.
     */
    private val mentionList = listOf(
            R.string.courseAndQuiz_quizResult_snap_sticker_mention_1_text,
            R.string.courseAndQuiz_quizResult_snap_sticker_mention_2_text,
            R.string.courseAndQuiz_quizResult_snap_sticker_mention_3_text,
            R.string.courseAndQuiz_quizResult_snap_sticker_mention_4_text
    )

    private val iconList = listOf(
            R.drawable.ic_snapchat_sticker_0_9,
            R.drawable.ic_snapchat_sticker_10_13,
            R.drawable.ic_snapchat_sticker_14_16,
            R.drawable.ic_snapchat_sticker_17_20
    )

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        removeAllViews()
        LayoutInflater.from(context)
                .inflate(R.layout.view_snapchat_sticker, this, true)
    }

    /**
     * Call after construction, since the synthetic view references need the inflated layout.
     */
    fun init(quizName: String, scorePercent: Float) {
        txt_title.text = "${context.getString(R.string.common_quiz)} $quizName"
        // Rounds to the nearest whole number. 72 percent gives 14.4, which becomes 14 and band 2.
        // 100 percent gives 20 and band 3. A negative percent falls in band 0.
        val score = (scorePercent / 5f).roundToInt()
        txt_score.text = FlavorUtils.getDisplayScore(scorePercent)

        // Bands: 0-9 is 0, 10-13 is 1, 14-16 is 2, 17 and above is 3, so values over 20 still map
        // to 3.
        val mentionIndex = when {
            score > 16 -> 3
            score > 13 -> 2
            score > 9 -> 1
            else -> 0
        }

        txt_mention.text = context.getString(mentionList[mentionIndex])
        icon.setImageResource(iconList[mentionIndex])
    }
}
