package com.cynelix.wallpapers3d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.cynelix.core.models.EListType
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.managers.FavoriteManager
import com.facebook.drawee.view.SimpleDraweeView
import com.obsavo.operators.values.ValueHolder

/**
 * One page of the main screen: the previews of one list from the current server (the favourites for
 * FAVOURITE); a tap opens the preview screen with the list and the tapped wallpaper.
 */
class WallpaperListFragment : Fragment() {

    private val type: EListType
        get() = EListType.valueOf(requireArguments().getString(ARG_TYPE)!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        GridView(requireContext()).apply { numColumns = 3 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = PreviewsAdapter()
        val grid = view as GridView
        grid.adapter = adapter
        val showPreview = WallpaperListFragmentExtensions.showPreviewActivity((requireActivity() as BaseActivity<*>).getHelper(), adapter)
        grid.setOnItemClickListener { _, _, position, _ -> showPreview.execute(adapter.getItem(position)) }
        if (type != EListType.FAVOURITE) {
            BaseAppContext.daggerComponent.wallpapersProvider.getWallpapers(type).observe(viewLifecycleOwner) { adapter.value = it }
        }
    }

    override fun onResume() {
        super.onResume()
        // Favourites change on the preview screen, so they are read again on every return.
        if (type == EListType.FAVOURITE) ((view as GridView).adapter as PreviewsAdapter).value = favourites()
    }

    /** The favourite ids, with the frame a list of the configuration gives them (else the middle). */
    private fun favourites(): List<WallpaperEntry> {
        val provider = BaseAppContext.daggerComponent.wallpapersProvider
        val known = EListType.values().flatMap { provider.getWallpapers(it).value.orEmpty() }.associateBy { it.itemId }
        return FavoriteManager(requireContext()).favotires.map { it.toInt() }.sorted().map { known[it] ?: WallpaperEntry(it, 50.0) }
    }

    /** The shown list is the holder the preview screen gets. */
    private inner class PreviewsAdapter : BaseAdapter(), ValueHolder<List<WallpaperEntry>> {
        private var entries: List<WallpaperEntry> = emptyList()

        override fun getValue(): List<WallpaperEntry> = entries

        override fun setValue(value: List<WallpaperEntry>) {
            entries = value
            notifyDataSetChanged()
        }

        override fun getCount() = entries.size

        override fun getItem(position: Int) = entries[position]

        override fun getItemId(position: Int) = entries[position].itemId.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val preview = convertView as SimpleDraweeView? ?: SimpleDraweeView(parent.context).apply {
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                aspectRatio = 0.6f
            }
            preview.setImageURI(BaseAppContext.daggerComponent.currentServer.currentServer?.getPreviewAddress(getItem(position).itemId))
            return preview
        }
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: EListType) = WallpaperListFragment().apply { arguments = bundleOf(ARG_TYPE to type.name) }
    }
}
