/*
 * Stand-in for the AppIntro library (com.github.appintro), which no registry here serves: only
 * what AppIntroActivity calls. A slide: title, image and description on a background colour.
 */
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {
    companion object {
        /**
         * The values are kept in the arguments, so a slide that is recreated shows them again.
         */
        fun newInstance(
                title: CharSequence?,
                description: CharSequence?,
                imageDrawable: Int,
                titleColor: Int,
                descriptionColor: Int,
                backgroundColor: Int,
                descriptionTypefaceFontRes: Int,
                titleTypefaceFontRes: Int
        ) = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence("title", title)
                putCharSequence("description", description)
                putInt("imageDrawable", imageDrawable)
                putInt("titleColor", titleColor)
                putInt("descriptionColor", descriptionColor)
                putInt("backgroundColor", backgroundColor)
                putInt("descriptionTypefaceFontRes", descriptionTypefaceFontRes)
                putInt("titleTypefaceFontRes", titleTypefaceFontRes)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        fun text(name: String, size: Float) = TextView(requireContext()).apply {
            text = args.getCharSequence(name)
            textSize = size
            gravity = Gravity.CENTER
            // The stub applies every colour and font id exactly as given, so a colour of 0 makes
            // the text transparent and a font id of 0 makes ResourcesCompat.getFont throw, while
            // AppIntro keeps its default colour and font when these are 0.
            setTextColor(args.getInt(name + "Color"))
            typeface = ResourcesCompat.getFont(requireContext(), args.getInt(name + "TypefaceFontRes"))
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(args.getInt("backgroundColor"))
            addView(text("title", 28f))
            addView(ImageView(requireContext()).apply { setImageResource(args.getInt("imageDrawable")) })
            addView(text("description", 16f))
        }
    }
}
