/*
 * Draws one line of centred text over an optional background and an optional border. The
 * background is filled as a circle, a rounded rectangle or the whole canvas. The constructor turns
 * colour and dimension resource ids into ready Paints once, and turns the mask's radius into
 * pixels, so draw only reads them. Drawing goes background, then border, then text, so the text
 * stays on top. Alpha and colour filter changes reach every paint that exists.
 */
package com.torrotra.modules.ui.core.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.torrotra.modules.imaging.Border
import com.torrotra.modules.imaging.Mask

class TextDrawable(
    context: Context,
    mask: Mask<Int>?,
    border: Border?,
    private val text: String,
    @DimenRes private val textSizeRes: Int,
    @ColorRes color: Int,
    @ColorRes backgroundColor: Int? = null
) : Drawable() {

    private val textPaint = Paint().apply {
        this.color = ContextCompat.getColor(context, color)
        textSize = context.resources.getDimension(textSizeRes)
        isAntiAlias = true
        style = Paint.Style.FILL
        typeface = Typeface.SANS_SERIF
        textAlign = Paint.Align.CENTER
    }

    /**
     * Ascent is negative and descent is positive. For example, ascent -30 and descent 8 give -22.
     * Subtracting half of that (adding 11) to the centre Y puts the middle of the glyphs at the
     * middle of the bounds.
     */
    private val textOffset = textPaint.descent() + textPaint.ascent()

    private val backgroundPaint = backgroundColor?.let {
        Paint().apply {
            this.color = ContextCompat.getColor(context, it)
            isAntiAlias = true
        }
    }

    /**
     * Turns the corner radius from a dimension resource id into pixels. Circle carries no value
     * and is passed through unchanged.
     */
    private val mask: Mask<Float>? = when (mask) {
        is Mask.Circle -> Mask.Circle
        is Mask.CornerRadius -> Mask.CornerRadius(context.resources.getDimension(mask.cornerRadius))
        null -> null
    }

    /**
     * This paint is built only when a border is given and its applyToPlaceholder flag is set.
     * Otherwise draw skips the stroke.
     */
    private val borderPaint: Paint? = if (border != null && border.applyToPlaceholder) {
        Paint().apply {
            this.color = ContextCompat.getColor(context, border.color)
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimension(border.thickness)
        }
    } else {
        null
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        backgroundPaint?.alpha = alpha
        borderPaint?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        backgroundPaint?.colorFilter = colorFilter
        borderPaint?.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        val mask = this.mask
        // With no mask, drawPaint floods the whole canvas with the background colour, not just the
        // bounds.
        backgroundPaint?.also { paint ->
            when (mask) {
                is Mask.Circle -> canvas.drawOval(bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.bottom.toFloat(),
                    paint)
                is Mask.CornerRadius -> canvas.drawRoundRect(bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.bottom.toFloat(),
                    mask.cornerRadius,
                    mask.cornerRadius,
                    paint)
                else -> canvas.drawPaint(paint)
            }
        }
        // Each side is inset by half the stroke width because a stroke straddles its path. For
        // example, a 4px border on bounds 0..100 is drawn from 2 to 98, which keeps the whole
        // stroke inside the bounds.
        borderPaint?.also { paint ->
            when (mask) {
                is Mask.Circle -> canvas.drawOval(bounds.left + paint.strokeWidth * .5f,
                    bounds.top + paint.strokeWidth * .5f,
                    bounds.right - paint.strokeWidth * .5f,
                    bounds.bottom - paint.strokeWidth * .5f,
                    paint)
                is Mask.CornerRadius -> canvas.drawRoundRect(bounds.left + paint.strokeWidth * .5f,
                    bounds.top + paint.strokeWidth * .5f,
                    bounds.right - paint.strokeWidth * .5f,
                    bounds.bottom - paint.strokeWidth * .5f,
                    mask.cornerRadius,
                    mask.cornerRadius,
                    paint)
                else -> canvas.drawRect(bounds.left + paint.strokeWidth * .5f,
                    bounds.top + paint.strokeWidth * .5f,
                    bounds.right - paint.strokeWidth * .5f,
                    bounds.bottom - paint.strokeWidth * .5f,
                    paint)
            }
        }
        // With CENTER alignment, the x value is the horizontal middle of the text.
        canvas.drawText(text,
            bounds.exactCenterX(),
            bounds.exactCenterY() - textOffset * .5f,
            textPaint)
    }
}
