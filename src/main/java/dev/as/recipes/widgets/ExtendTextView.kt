/*
 * Extends a text view so XML attributes can set a typeface loaded from an asset path and force a
 * fixed size on its compound drawables. The two attribute-reading constructors call init after the
 * superclass has already applied the XML drawables. init loads the font, then wraps each present
 * drawable in FixedSizeDrawable and reinstalls it with explicit bounds. Construction from code
 * alone skips init, so neither attribute is applied.
 */
package dev.`as`.recipes.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.log.MyLog

class ExtendTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)  { init(context, attrs, 0) }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Wraps one drawable in a single-layer LayerDrawable whose reported intrinsic size is the
     * requested one rather than the child's.
     */
    private class FixedSizeDrawable @SuppressLint("WrongThread") constructor(private val child: Drawable, width: Int, height: Int) : LayerDrawable(arrayOf<Drawable>(child)) {

        private var intrinsicHeight: Int = 0
        private var intrinsicWidth: Int = 0
        override fun getIntrinsicHeight(): Int {
            return this.intrinsicHeight
        }

        override fun getIntrinsicWidth(): Int {
            return this.intrinsicWidth
        }

        init {
            this.setSize(width, height)

        }

        /**
         * Positive dimensions are used as given, and a zero one is derived from the other through
         * the child's aspect ratio: a 48x24 child with width 96 and height 0 gets height 24 * (96
         * / 48) = 48. Bounds must be set here because setCompoundDrawables draws each drawable
         * with the bounds it already has.
         */
        fun setSize(width: Int, height: Int) {
            if (width > 0 && height > 0) {
                this.intrinsicWidth = width
                this.intrinsicHeight = height
            } else if (width > 0) {
                this.intrinsicWidth = width
                this.intrinsicHeight = (this.child.intrinsicHeight.toFloat() * (1.0f * width.toFloat() / this.child.intrinsicWidth.toFloat())).toInt()
            } else {
                this.intrinsicHeight = height
                this.intrinsicWidth = (this.child.intrinsicWidth.toFloat() * (1.0f * height.toFloat() / this.child.intrinsicHeight.toFloat())).toInt()
            }

            this.setFilterBitmap(true)
            this.child.setFilterBitmap(true)
            this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
        }
    }

    private fun init(context: Context, attrs: AttributeSet, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ExtendTextView, defStyle, 0)
        this.setFont(array.getString(R.styleable.ExtendTextView_fontName))
        this.setCompoundDrawableSize(array.getDimensionPixelSize(R.styleable.ExtendTextView_drawableWidth, 0), array.getDimensionPixelSize(R.styleable.ExtendTextView_drawableHeight, 0))
        array.recycle()
    }

    /**
     * Nothing changes unless at least one dimension is positive. The four slots are left, top,
     * right and bottom, and empty slots stay null. A drawable that is already wrapped is resized
     * rather than wrapped a second time.
     */
    private fun setCompoundDrawableSize(width: Int, height: Int) {
        if (width > 0 || height > 0) {
            val newDrawables = this.compoundDrawables
            val newDrawables2 = arrayOfNulls<Drawable>(4)

            for (i in 0..3) {
                if (newDrawables[i] != null) {
                    if (newDrawables[i] is FixedSizeDrawable) {
                        (newDrawables[i] as FixedSizeDrawable).setSize(width, height)
                        newDrawables2[i] = newDrawables[i]
                    } else {
                        newDrawables2[i] = ExtendTextView.FixedSizeDrawable(newDrawables[i]!!, width, height)
                    }
                }
            }

            this.setCompoundDrawables(newDrawables2[0], newDrawables2[1], newDrawables2[2], newDrawables2[3])
        }

    }

    /**
     * A null path keeps the current typeface, and a path that fails to load is logged and also
     * leaves the typeface unchanged.
     */
    private fun setFont(assetPath: String?) {
        if (assetPath != null) {
            try {
                this.typeface = Typeface.createFromAsset(this.resources.assets, assetPath)
            } catch (e: Exception) {
                MyLog.error("TAG", e)
            }
        }
    }
}
