/*
 * A horizontal row of starCount star images set up from XML attributes, whose current rating lives
 * in starStep. Clicking a star works out a new rating from the last star that has any fill and
 * calls setStar. setStar redraws every star as full, empty or half and tells the rating listener.
 * With the Half step size, clicking the last filled star toggles it between half and full; with
 * Full, that click is ignored. The drawable setters only take effect on the next setStar call.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.brarerio.yikao.R
import java.math.BigDecimal

/*
* 自定义评分
* */
class HRatingBar(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    /**
     * getDimension returns pixels, and the 20f default is also used as raw pixels.
     */
    private var starImageSize: Float
    private val starPadding: Float
    /**
     * Current rating, such as 2.5, read by the click handler to find the last filled star.
     */
    private var starStep: Float
    private val starCount: Int
    private var starEmptyDrawable: Drawable? = null
    private var starFillDrawable: Drawable? = null
    private var starHalfDrawable: Drawable? = null
    private var stepSize: StepSize? = null
    private var onRatingChangeListener: OnRatingChangeListener? = null
    private var mClickable: Boolean = true

    init {
        orientation = LinearLayoutCompat.HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.HRatingBar)
        starImageSize = array.getDimension(R.styleable.HRatingBar_srb_starImageSize, 20f)
        starPadding = array.getDimension(R.styleable.HRatingBar_srb_starPadding, 10f)
        starStep = array.getFloat(R.styleable.HRatingBar_srb_starStep, 1f)
        // Attribute value 0 maps to Half and 1 to Full; any other value throws
        // IllegalArgumentException while the view is inflated.
        stepSize = StepSize.fromStep(array.getInt(R.styleable.HRatingBar_srb_stepSize, 1))
        starCount = array.getInteger(R.styleable.HRatingBar_srb_starCount, 5)
        starEmptyDrawable = array.getDrawable(R.styleable.HRatingBar_srb_starEmptyDrawable)
        starFillDrawable = array.getDrawable(R.styleable.HRatingBar_srb_starFillDrawable)
        starHalfDrawable = array.getDrawable(R.styleable.HRatingBar_srb_starHalfDrawable)
        mClickable = array.getBoolean(R.styleable.HRatingBar_srb_clickable, true)
        array.recycle()
        for (i in 0 until starCount) {
            val imageView = getStarImageView()
            imageView.setImageDrawable(starEmptyDrawable)
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mClickable) {
                        // lastFilledIndex is the index of the last star that shows any fill. A
                        // rating of 3.0 gives index 2 through the decrement, and 2.5 also gives
                        // index 2 because that star holds the half. A rating of 0 gives -1, so any
                        // click fills up to the clicked star.
                        var lastStep = starStep.toInt()
                        val bigStart = BigDecimal(starStep.toString())
                        val bigEnd = BigDecimal(lastStep.toString())
                        val lastFilledIndex = if (bigStart.subtract(bigEnd).toFloat() == 0f) {
                            lastStep--
                            lastStep
                        } else {
                            lastStep
                        }
                        // A click past the last filled star fills up to it: clicking index 3 gives
                        // 4.0.
                        if (indexOfChild(v) > lastFilledIndex) {
                            setStar(indexOfChild(v) + 1f)
                        } else if (indexOfChild(v) == lastFilledIndex) {
                            // With the Full step size, a click on the last filled star changes
                            // nothing.
                            stepSize?.let {
                                if (it == StepSize.Full) {
                                    return
                                }
                            }
                            val drawable = imageView.drawable
                            val constantState = drawable.current.constantState
                            // Comparing constantState spots the half image without comparing
                            // pixels; starHalfDrawable must be set or the !! throws. Toggle
                            // example: 3.0 and a click on index 2 gives 2.5, and clicking again
                            // gives 3.0.
                            if (constantState == starHalfDrawable!!.constantState) {
                                setStar(indexOfChild(v) + 1f)

                            } else {
                                setStar(indexOfChild(v) + .5f)

                            }
                        } else {
                            // A click below the last filled star lowers the rating to that star:
                            // 4.0 and a click on index 1 gives 2.0.
                            setStar(indexOfChild(v) + 1f)

                        }
                    }
                }
            })
            addView(imageView)
        }
        // Draws the starting rating; no listener can be set yet, so nobody is notified.
        setStar(starStep)

    }

    private fun getStarImageView(): ImageView {
        val imageView = ImageView(context)
        val imageViewLayoutParams = LinearLayout.LayoutParams(
            Math.round(starImageSize),
            Math.round(starImageSize)
        )
        // Only a right margin is set, so the gap also follows the last star.
        imageViewLayoutParams.setMargins(0, 0, Math.round(starPadding), 0)
        imageView.layoutParams = imageViewLayoutParams
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageDrawable(starEmptyDrawable)
        imageView.minimumWidth = 10
        imageView.maxHeight = 10
        return imageView
    }
///////////////////////////////////外部调用部分

    /**
     * 设置星星的半星图片
     */
    fun setStarHalfDrawable(starHalfDrawable: Drawable) {
        this.starHalfDrawable = starHalfDrawable
    }

    /**
     * 设置星星的全星图片
     */
    fun setStarFillDrawable(starFillDrawable: Drawable) {
        this.starFillDrawable = starFillDrawable
    }

    /**
     * 设置星星的空星图片
     */
    fun setStarEmptyDrawable(starEmptyDrawable: Drawable) {
        this.starEmptyDrawable = starEmptyDrawable
    }

    /**
     * Does not call super, so the View's own clickable flag stays unchanged and only star clicks
     * are turned on or off.
     */
    override fun setClickable(clickable: Boolean) {
        this.mClickable = clickable
    }
    /**
     * Wraps the Kotlin lambda in an OnRatingChangeListener.
     */
    fun setOnRatingChangeListener(c: (ratingCount: Float) -> Unit) {
        this.onRatingChangeListener = object : OnRatingChangeListener {
            override fun onRatingChange(ratingCount: Float) {
                c.invoke(ratingCount)

            }
        }

    }

    /**
     * 设置星星的尺寸
     */
    fun setStarImageSize(size: Float) {
        starImageSize = size
    }

    /**
     * 设置星星步长
     */
    fun setStepSize(stepSize: StepSize) {
        this.stepSize = stepSize
    }

    /**
     * 设置当前星数
     */
    fun setStar(star: Float) {
        // The listener fires before the redraw, and also when the value has not changed.
        onRatingChangeListener?.onRatingChange(star)
        starStep = star
        val lastStep = starStep.toInt()
        // BigDecimal from the string form gives an exact fraction. For 2.5, lastStep is 2 and
        // fraction 0.5: stars 0 and 1 fill, 2 to 4 go empty, then star 2 turns half. Any fraction
        // shows a half star, so 2.3 looks like 2.5.
        val bigStart = BigDecimal(starStep.toString())
        val bigEnd = BigDecimal(lastStep.toString())
        val fraction = bigStart.subtract(bigEnd).toFloat()
        // star must stay within 0 to starCount, with no fraction at starCount, because getChildAt
        // outside the children returns null and the ImageView cast then throws.
        for (i in 0 until lastStep) {
            val startImage = getChildAt(i) as ImageView
            startImage.setImageDrawable(starFillDrawable)
        }
        for (i in lastStep until starCount) {
            val startImage = getChildAt(i) as ImageView
            startImage.setImageDrawable(starEmptyDrawable)
        }
        if (fraction > 0) {
            val startImage = getChildAt(lastStep) as ImageView
            startImage.setImageDrawable(starHalfDrawable)
        }

    }

    /**
     * The step values match the srb_stepSize attribute values read in init.
     */
    enum class StepSize(private var step: Int) {
        Half(0),
        Full(1);

        internal fun getStep(): Int {
            return this@StepSize.step
        }

        internal fun setStep(step: Int) {
            this.step = step
        }

        companion object {
            /**
             * A linear search over the constants by step value; an unknown value throws instead of
             * falling back to a default.
             */
            fun fromStep(step: Int): StepSize {
                for (stepSize in StepSize.values()) {
                    if (stepSize.getStep() == step) {
                        return stepSize
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    interface OnRatingChangeListener {
        fun onRatingChange(ratingCount: Float)
    }

}
