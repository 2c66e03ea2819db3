/*
 * Renders a six-segment password strength meter, with a title and a check mark. The constructor
 * inflates the layout into this view and collects the segment views in order. Callers compute a
 * score elsewhere and push it in through setPasswordStrength on every change, which recolors the
 * segments and the title and shows or hides the check mark.
 */
package com.torrotra.modules.ui.reset.password

import com.torrotra.android.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat

class PasswordRequirementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the segments in display order. The loop in setPasswordStrength indexes positions 0 to
     * PASSWORD_MAX_STRENGTH minus one, so this list needs at least that many entries.
     */
    private val strengthSections: MutableList<View> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.password_requirements_view, this, true)
        orientation = LinearLayout.VERTICAL
        strengthSections.add(findViewById(R.id.password_strength_section_1))
        strengthSections.add(findViewById(R.id.password_strength_section_2))
        strengthSections.add(findViewById(R.id.password_strength_section_3))
        strengthSections.add(findViewById(R.id.password_strength_section_4))
        strengthSections.add(findViewById(R.id.password_strength_section_5))
        strengthSections.add(findViewById(R.id.password_strength_section_6))
    }

    fun setPasswordStrength(@IntRange(from = 0, to = PasswordUtils.PASSWORD_MAX_STRENGTH.toLong()) strength: Int) {
        // Scores outside 0..PASSWORD_MAX_STRENGTH are ignored, and the previous display stays as
        // it was.
        if (strength !in 0..PasswordUtils.PASSWORD_MAX_STRENGTH) {
            return
        }

        for (i in 0 until PasswordUtils.PASSWORD_MAX_STRENGTH) {
            // The first strength segments fill in. They show as partial until the score is full,
            // and then all of them turn full. For strength 3, segments 0 to 2 are partial and 3 to
            // 5 are empty; for 6, all six are full.
            val color = when {
                strength <= i -> R.color.password_requirements_strength_empty
                strength < PasswordUtils.PASSWORD_MAX_STRENGTH -> R.color.password_requirements_strength_partial
                else -> R.color.password_requirements_strength_full
            }
            strengthSections[i].setBackgroundColor(ContextCompat.getColor(context, color))
        }

        val titleColor = if (strength == PasswordUtils.PASSWORD_MAX_STRENGTH) R.color.password_requirements_strength_full else R.color.password_requirements_title
        findViewById<TextView>(R.id.password_requirements_title).setTextColor(ContextCompat.getColor(context, titleColor))

        val check = findViewById<ImageView>(R.id.password_requirements_check)
        // INVISIBLE rather than GONE keeps the check mark's space, so the layout does not shift
        // when it appears.
        check.visibility = if (strength != PasswordUtils.PASSWORD_MAX_STRENGTH) View.INVISIBLE else View.VISIBLE
    }
}
