/*
 * Lays out removable text chips in rows that wrap at the view's width and keeps a set of their
 * texts. Tags enter through appendTag, appendTagIgnoreChangeListener or setTags, and each adds one
 * TagView child plus its text to tags. Tapping a chip removes both, then informs the
 * OnTagChangeListener. onMeasure and onLayout walk the children in order with the same
 * row-wrapping test. Spacing, padding and text size come from styled attributes with
 * density-scaled defaults.
 */
package dev.`as`.recipes.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import dev.`as`.recipes.R

open class TagGroup @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = R.attr.tagGroupStyle)
    : ViewGroup(context, attrs, defStyleAttr) {


    /**
     * These defaults apply only when neither the XML attributes, defStyleAttr nor the TagGroup
     * style supply a value. The dp and sp defaults are converted to pixels with the current
     * display metrics.
     */
    private val default_bright_color = Color.rgb(73, 193, 32)
    private val default_dim_color = Color.rgb(170, 170, 170)

    var brightColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var dimColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val default_border_stroke_width = dp2px(0.5f)

    var borderStrokeWidth: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    private val default_text_size = sp2px(13f)

    var textSize: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    private val default_horizontal_spacing = dp2px(8f)

    var horizontalSpacing: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    private val default_vertical_spacing = dp2px(4f)

    var verticalSpacing: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    private val default_horizontal_padding = dp2px(12f)

    /**
     * horizontalPadding, verticalPadding and textSize are copied into each TagView when it is
     * built. Changing them later triggers a relayout, but only chips added afterwards get the new
     * values.
     */
    var horizontalPadding: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    private val default_vertical_padding = dp2px(3f)

    var verticalPadding: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Holds the full text of every chip exactly once, because the append methods check contains
     * and ignore a repeated text. The set has no order, while the children keep insertion order.
     */
    val tags: HashSet<String> = hashSetOf<String>()

    private var mOnTagChangeListener :OnTagChangeListener? = null

    init {

        // The R.styleable.TagGroup_atg_* indices are positions in the generated R.styleable.TagGroup
        // array.
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup)
        // The assignments go through the setters, so each also calls invalidate or requestLayout
        // during construction. recycle sits in finally so the TypedArray is released even if
        // reading throws.
        try {
            this.brightColor = array.getColor(R.styleable.TagGroup_atg_brightColor, default_bright_color)
            this.dimColor = array.getColor(R.styleable.TagGroup_atg_dimColor, default_dim_color)
            this.borderStrokeWidth = array.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, default_border_stroke_width)
            this.textSize = array.getDimension(R.styleable.TagGroup_atg_textSize, default_text_size)
            this.horizontalSpacing = array.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, default_horizontal_spacing).toInt()
            this.verticalSpacing = array.getDimension(R.styleable.TagGroup_atg_verticalSpacing, default_vertical_spacing).toInt()
            this.horizontalPadding = array.getDimension(R.styleable.TagGroup_atg_horizontalPadding, default_horizontal_padding).toInt()
            this.verticalPadding = array.getDimension(R.styleable.TagGroup_atg_verticalPadding, default_vertical_padding).toInt()
        } finally {
            array.recycle()
        }
    }

    fun setOnTagChangeListener(onTagChangeListener: OnTagChangeListener?) {
        mOnTagChangeListener = onTagChangeListener
    }

    /**
     * Same as appendTag except that onAppend is not called.
     */
    fun appendTagIgnoreChangeListener(tag: String) {
        if (!tags.contains(tag)) {
            val newChild = TagView(context, tag).apply { setOnClickListener(OnTagClickListener()) }
            addView(newChild)
            tags.add(tag)
        }
    }

    fun appendTag(tag: String) {
        if (!tags.contains(tag)) {
            val newChild = TagView(context, tag).apply { setOnClickListener(OnTagClickListener()) }
            addView(newChild)
            tags.add(tag)
            // After addView the chip's parent is this group, so the listener receives this
            // TagGroup.
            if (mOnTagChangeListener != null) mOnTagChangeListener!!.onAppend(newChild.parent as TagGroup, tag)
        }
    }

    /**
     * Removes the tapped chip and its text, then calls onDelete. originalText is used because the
     * shown text may be shortened.
     */
    inner class OnTagClickListener :View.OnClickListener{
        override fun onClick(v: View) {
            val toRemoveTagView = v as TagView
            removeView(toRemoveTagView)
            tags.remove(toRemoveTagView.originalText)
            if (mOnTagChangeListener != null) mOnTagChangeListener!!.onDelete(this@TagGroup,toRemoveTagView.originalText)
        }
    }

    /**
     * Clears children and set without calling onDelete, then re-adds each tag through appendTag.
     * This makes onAppend fire once per distinct text, and repeated texts in the input are
     * dropped.
     */
    fun setTags(vararg tags:String){
        removeAllViews()
        this.tags.clear()
        for (tag in tags) {
            appendTag(tag)
        }
    }


    fun setTags(tagList: List<String>) {
        setTags(*tagList.toTypedArray())
    }

    /**
     * JvmName avoids a JVM signature clash with the getter of the tags property, which is also
     * named getTags. With 900 or more tags, only the first 899 in the set's iteration order are
     * returned.
     */
    @JvmName("getTagsArray")
    fun getTags():Array<String> {
        return if (tags.size>=900){
            ArrayList(tags).subList(0,899).toTypedArray()
        }else{
            tags.toTypedArray()
        }
    }

    fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    fun sp2px(sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Coordinates are relative to this view. A child that would pass the right padding starts a
     * new row, placed below the current row's tallest child plus verticalSpacing. Example: with an
     * inner width of 300, spacing 8 and three chips 120 wide, the first two go at x 0 and 128. The
     * third wraps, since 256 + 120 > 300.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentLeft = paddingLeft
        val parentRight = r - l - paddingRight

        val parentTop = paddingTop
        val parentBottom = b - t - paddingBottom

        val childCount = childCount
        //目前排版位置
        var layoutLeft = parentLeft
        var layoutTop = parentTop
        //目前排版Row的最大高度
        var layoutMaxHeightOfRow = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            val childMeasureWidth = child.measuredWidth
            val childMeasureHeight = child.measuredHeight

            if (layoutLeft + childMeasureWidth > parentRight) {//如果右边越界，重新排版一行
                //目前排版位置
                layoutTop += layoutMaxHeightOfRow + verticalSpacing
                layoutLeft = parentLeft
                //目前排版Row的最大高度
                layoutMaxHeightOfRow = childMeasureHeight
            } else {
                layoutMaxHeightOfRow = Math.max(layoutMaxHeightOfRow, childMeasureHeight)
            }

            //set child view position
            child.layout(layoutLeft, layoutTop, layoutLeft + childMeasureWidth, layoutTop + childMeasureHeight)
            layoutLeft += childMeasureWidth + horizontalSpacing
        }

    }

    /**
     * Children are measured with this view's own specs. The wrapping test is then replayed against
     * the spec width minus padding, skipping GONE children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)

        //Let children measure themselves
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = this.childCount

        var layoutLeft = 0
        var layoutTop = 0
        var layoutMaxHeightOfRow = 0
        // Number of wrapped rows; zero means all children fit into one row
        var wrappedRows = 0
        //Calculate children measured status
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            val childMeasureWidth = child.measuredWidth
            val childMeasureHeight = child.measuredHeight

            if (child.visibility == View.GONE) {
                continue
            }

            if (layoutLeft + childMeasureWidth > sizeWidth - paddingLeft - paddingRight) {//如果右边越界，重新排版一行
                //目前排版位置
                layoutTop += layoutMaxHeightOfRow + verticalSpacing
                // On a wrap the child opens the new row, so layoutLeft becomes the x just past it.
                wrappedRows++
                layoutLeft = childMeasureWidth + horizontalSpacing
                //目前排版Row的最大高度
                layoutMaxHeightOfRow = childMeasureHeight
            } else {
                //目前排版位置
                layoutLeft += childMeasureWidth + horizontalSpacing
                layoutMaxHeightOfRow = Math.max(layoutMaxHeightOfRow, childMeasureHeight)
            }

        }

        // Height is the top of the last row plus that row's tallest child plus vertical padding.
        // When nothing wrapped, width is the row's length, including its trailing
        // horizontalSpacing; otherwise it is the full spec width.
        val parentNeededHeight = layoutTop + layoutMaxHeightOfRow + (paddingTop + paddingBottom)
        val parentNeededWidth = if (wrappedRows == 0) layoutLeft + (paddingLeft + paddingRight) else sizeWidth

        // Only EXACTLY takes the spec size. Under AT_MOST or UNSPECIFIED the computed size is used
        // as it is.
        val measureWidth = if (modeWidth != MeasureSpec.EXACTLY) parentNeededWidth else sizeWidth
        val measureHeight = if (modeHeight != MeasureSpec.EXACTLY) parentNeededHeight else sizeHeight

        setMeasuredDimension(measureWidth, measureHeight)
    }

    protected fun getTagViewAt(position: Int): TagView {
        return getChildAt(position) as TagView
    }


    /**
     * An inner class, so it can read the group's padding and text size while it is built. Its
     * right padding is half the horizontal padding, beside the close icon drawn on the right.
     */
    @SuppressLint("AppCompatCustomView")
    inner class TagView(context: Context, text: CharSequence) : TextView(context) {

        var originalText = ""

        init {

            background = ContextCompat.getDrawable(context, R.drawable.text_border)

            setPadding(horizontalPadding, verticalPadding, horizontalPadding/2, verticalPadding)

            // The watcher is added before the text is set, so the initial text is already
            // shortened on screen while originalText keeps it whole.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Setting text inside onTextChanged calls onTextChanged again. Without lock, the
                // 14-character result would still exceed 13 and recurse without end. Example: a
                // 16-character text becomes its first 13 characters plus an ellipsis, and the
                // nested call returns at once.
                private var lock = false
                @SuppressLint("SetTextI18n")
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    if (!lock){
                        lock = true
                        if(charSequence.length>13){
                            this@TagView.text = "${charSequence.subSequence(0,13)}\u2026"
                        }
                        lock = false
                    }
                }

            })

            setTextColor(context.resources.getColor(R.color.text_color))
            gravity = Gravity.CENTER
            originalText = text.toString()
            this.text = text

            setTextSize(TypedValue.COMPLEX_UNIT_PX,this@TagGroup.textSize)

            setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_close,0)



            // With focus off in touch mode, the first tap fires the group's click listener instead
            // of taking focus.
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }



    /**
     * onAppend comes only from appendTag, which setTags also uses. onDelete comes only from
     * tapping a chip, not from setTags clearing the group.
     */
    interface OnTagChangeListener {
        /**
         * 在添加新Tag时将触发此方法
         *
         * @param tag      已经添加了的Tag
         */
        fun onAppend(tagGroup: TagGroup, tag: String)

        /**
         * 在删除某个Tag时将触发此方法
         *
         * @param tag      已经删除了的Tag
         */
        fun onDelete(tagGroup: TagGroup, tag: String)
    }

    /**
     * Adds nothing to the base class; it lets XML children get params built from their attributes.
     */
    open class LayoutParams : ViewGroup.LayoutParams{
        constructor(width: Int, height: Int) : super(width, height) {}

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {}

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

}
