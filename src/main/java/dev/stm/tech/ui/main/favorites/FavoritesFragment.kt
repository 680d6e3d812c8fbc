/*
 * Shows channels from MainViewModel's paging data in a RecyclerView through ChannelPagingAdapter,
 * with two callbacks that the adapter invokes on items. A tap plays the channel and a long press
 * opens a dialog to toggle its favorite row or report it. The adapter reads the paging stream and
 * also drives the visibility of the empty-state text. pref, tracker, adUtil and urlUtil come from
 * the parent class.
 */
package dev.stm.tech.ui.main.favorites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import dev.stm.tech.R
import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.databinding.FragmentFavBinding
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Channel
import dev.stm.tech.ui.main.ChannelPagingAdapter
import dev.stm.tech.ui.main.MainViewModel
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoritesFragment : HiltFavoritesFragment<FragmentFavBinding>(R.layout.fragment_fav) {

    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var favDao: FavoriteDao
    @Inject
    lateinit var playerUtil: StreamLauncher
    @Inject
    lateinit var networkUtil: VolleyRequester

    /**
     * It survives view recreation because onViewCreated builds it only while uninitialized, so the
     * callbacks stay attached to the same instance.
     */
    private lateinit var channelAdapter: ChannelPagingAdapter

    /**
     * The tap needs a network check first. quality is parsed as a JSON list of links, and the user
     * picks one of them. After the interstitial finishes, type "r" starts the audio service while
     * "t" and "v" open the player. Any other type does nothing, and a null parse result skips the
     * whole chain.
     */
    private val onElementClick: (Channel) -> Unit = {
        if (AppUtils.isNetworkAvailable(requireContext(), pref)) {
            tracker.send(HitBuilders.EventBuilder().setCategory("Channel").setLabel(it.title).setAction("Play").build())
            gson.fromJson<List<String>>(it.quality, object :
                    TypeToken<List<String>>() {}.type)?.let { links ->
                AppUtils.chooseLink(requireContext(), links) { linkIndex ->
                    adUtil.showInterstitial(requireActivity()) { _ ->
                        when (it.type) {
                            "r" ->
                                playerUtil.startAudioService(it, linkIndex, 0)
                            "t", "v" ->
                                playerUtil.play(requireActivity(), it, linkIndex, 0)
                        }
                    }
                }
            }
        } else
            showToast(getString(R.string.no_conn))
    }

    /**
     * It returns true so the long press is consumed. The favorite lookup runs in a coroutine, and
     * the dialog opens only after it completes.
     */
    private val onElementLongClick: (Channel) -> Boolean = {
        lifecycleScope.launch {
            // This one flag labels the first option and later decides between delete and insert. A
            // row that changes while the dialog is open is not re-checked.
            val isFavorite = favDao.isFavorite(it.id)
            val options = arrayOf(
                if (isFavorite)
                    getString(R.string.remove_favr_opt)
                else
                    getString(R.string.add_favr_opt),
                "Report"
            )
            AppUtils.showOptionsDialog(
                requireActivity(),
                it.title, options) { which ->
                when (which) {
                    // Index 0 is the add/remove entry and index 1 is "Report", matching the order
                    // of the options array.
                    0 ->
                        lifecycleScope.launch {
                            if (isFavorite)
                                favDao.delete(FavoriteEntity(it))
                            else
                                favDao.insert(FavoriteEntity(it))
                        }
                    // quality is parsed again here rather than reused from the tap handler.
                    1 ->
                        AppUtils.showReportDialog(
                            requireActivity(),
                            it,
                            gson.fromJson<List<String>>(
                                it.quality,
                                object :TypeToken<List<String>>(){}.type),
                            pref,
                            networkUtil,
                            urlUtil
                        )
                }
            }
        }
        true
    }

    private val viewModel: MainViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::channelAdapter.isInitialized)
            channelAdapter = ChannelPagingAdapter(onElementClick, onElementLongClick, urlUtil)

        binding.textView.setText(R.string.no_fav)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        // launchWhenResumed suspends collection while the view is not resumed, so the text updates
        // only while visible.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            channelAdapter.loadStateFlow.collectLatest {
                // The empty-state text is shown only once loading finished without any item
                binding.textView.visibility = if (it.refresh is LoadState.NotLoading &&
                        it.append.endOfPaginationReached &&
                        channelAdapter.itemCount < 1
                )
                    View.VISIBLE
                else
                    View.GONE
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // collectLatest cancels a still-running submitData when a newer PagingData is emitted.
            viewModel.pagingData.collectLatest {
                channelAdapter.submitData(it)
            }
        }
    }
}
