/*
 * A LinearLayout that inflates a label and an icon, configured from XML attributes, and behaves
 * like one option among sibling FunnyButtons in the same LinearLayout parent. Clicking an
 * unselected button selects it. Selecting swaps in the selected drawable, shows the label,
 * deselects the siblings and reports to the SelectionProvider. Deselecting hides the label and
 * restores the default drawable.
 */
package com.cynelix.wallpapers3d.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelix.core.models.EListType
import com.cynelix.wallpapers3d.R
import com.obsavo.android.hide
import com.obsavo.android.show

class FunnyButton : LinearLayout,
        View.OnClickListener {

    private lateinit var content: TextView
    private lateinit var image: ImageView
    private var text: String? = null
    private var defaultImage: Drawable? = null
    private var selectedImage: Drawable? = null

    private var selectionProvider: SelectionProvider? = null
    private var itemType: EListType? = null
    /**
     * When true, the next setSelected(Boolean) call skips the provider callback. Every such call
     * resets it to false afterwards.
     */
    private var blockNotifyChange: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.funny_button, this)
        content = findViewById(R.id.text)
        image = findViewById(R.id.image)

        if(attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.FunnyButton)
                    .run {
                        text = getString(R.styleable.FunnyButton_text)
                        defaultImage = getDrawable(R.styleable.FunnyButton_default_image)
                        selectedImage = getDrawable(R.styleable.FunnyButton_selected_image)
                        // Assigning isSelected runs the overridden setSelected. The views are
                        // already found, and no provider is set yet.
                        isSelected = getBoolean(R.styleable.FunnyButton_isSelected, false)
                        recycle()
                    }
        }

        content.text = text
        // Sets the icon again to match the initial state, which also covers inflation without
        // attributes.
        if(isSelected) image.setImageDrawable(selectedImage)
        else image.setImageDrawable(defaultImage)
        setOnClickListener(this)
    }

    fun setSelectionProvider(selectionProvider: SelectionProvider, item: EListType) {
        itemType = item
        this.selectionProvider = selectionProvider
    }

    /**
     * A true notifyChange is stored as the block flag, so it suppresses the provider callback for
     * this one change.
     */
    fun setSelected(selected: Boolean, notifyChange: Boolean) {
        blockNotifyChange = notifyChange
        isSelected = selected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if(selected.not()){
            content.hide()
            image.setImageDrawable(defaultImage)
        } else {
            image.setImageDrawable(selectedImage)
            // Deselect sibling buttons in the same parent layout
            (parent as? LinearLayout)?.also { layout ->
                (0..layout.childCount).forEach { index ->
                    (layout.getChildAt(index) as? FunnyButton)?.also { button ->
                        if(button != this@FunnyButton) {
                            // Siblings are deselected without a callback, since only the selected
                            // path notifies.
                            button.setSelected(false)
                        }
                    }
                }
            }
            content.show()
            if(blockNotifyChange.not())
                // The flag passed is always false here, because this line runs only when not
                // blocked.
                selectionProvider?.onSelected(itemType, this, blockNotifyChange)
        }
        // The reset keeps a suppression from leaking into later selection changes.
        blockNotifyChange = false
    }

    override fun onClick(v: View?) {
        // A click only selects. Clicking an already selected button does nothing, so a selection
        // can be cleared only by selecting a sibling or from code.
        if(!isSelected)
            isSelected = isSelected.not()
    }
}
