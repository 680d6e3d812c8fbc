/*
 * Shows channels as focusable cards in a RecyclerView and passes taps and long presses to optional
 * callbacks. setChannels replaces the backing list and redraws every row. onCreateViewHolder
 * inflates a row and gives it both callbacks and the URL resolver, and onBindViewHolder fills it
 * from the channel at that position. The view holder is static and holds no reference to this
 * adapter, which lets ChannelPagingAdapter reuse it for paged favorites.
 */
package dev.stm.tech.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.databinding.ChannelItemBinding;
import dev.stm.tech.extension.DimensionExtensions;
import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.ImageBindingAdapter;
import dev.stm.tech.utils.UrlUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Nullable
    private final Function1<Channel, Unit> onChannelClick;

    /**
     * Its Boolean result decides whether the long press counts as handled. A null result or a
     * missing callback counts as not handled.
     */
    @Nullable
    private final Function1<Channel, Boolean> onChannelLongClick;

    @NotNull
    private final UrlUtil urlUtil;

    @NotNull
    private List<Channel> channels;

    public ChannelAdapter(@Nullable Function1<? super Channel, Unit> onChannelClick, @Nullable Function1<? super Channel, Boolean> onChannelLongClick, @NotNull UrlUtil urlUtil) {
        super();
        this.onChannelClick = (Function1<Channel, Unit>) onChannelClick;
        this.onChannelLongClick = (Function1<Channel, Boolean>) onChannelLongClick;
        this.urlUtil = urlUtil;
        // Empty until setChannels is called, so the list starts with no rows.
        this.channels = CollectionsKt.emptyList();
    }

    public final void setChannels(@NotNull List<Channel> value) {
        this.channels = value;
        // Replaces the whole list and rebinds every visible row, with no item diffing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ChannelViewHolder, so the check just protects the cast.
        if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).bind(this.channels.get(position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ChannelItemBinding inflate = ChannelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ChannelViewHolder(inflate, this.onChannelClick, this.onChannelLongClick, this.urlUtil);
    }

    /**
     * Static and given everything through its constructor, so it needs no enclosing adapter and
     * any adapter that inflates ChannelItemBinding can create it.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final ChannelItemBinding binding;

        @Nullable
        private final Function1<Channel, Unit> onClick;

        @Nullable
        private final Function1<Channel, Boolean> onLongClick;

        @NotNull
        private final UrlUtil urlUtil;

        public ChannelViewHolder(@NotNull ChannelItemBinding binding, @Nullable Function1<? super Channel, Unit> onClick, @Nullable Function1<? super Channel, Boolean> onLongClick, @NotNull UrlUtil urlUtil) {
            super(binding.getRoot());
            this.binding = binding;
            this.onClick = (Function1<Channel, Unit>) onClick;
            this.onLongClick = (Function1<Channel, Boolean>) onLongClick;
            this.urlUtil = urlUtil;
        }

        /**
         * A focused card rises to 10dp and scales to 1.2x over 500 ms. On focus loss it returns to
         * 1.0x and 2dp.
         */
        private static final void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.setElevation(view, DimensionExtensions.dpToPx(10));
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500L).start();
                return;
            }
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500L).start();
            ViewCompat.setElevation(view, DimensionExtensions.dpToPx(2));
        }

        /**
         * A null callback makes a tap do nothing.
         */
        private static final void onClicked(ChannelViewHolder channelViewHolder, Channel channel, View view) {
            Function1<Channel, Unit> onClick = channelViewHolder.onClick;
            if (onClick != null) {
                onClick.invoke(channel);
            }
        }

        private static final boolean onLongClicked(ChannelViewHolder channelViewHolder, Channel channel, View view) {
            Function1<Channel, Boolean> onLongClick = channelViewHolder.onLongClick;
            // Tests against Boolean.TRUE with areEqual so that both a missing callback (null) and
            // a false result return false, which leaves the long press unconsumed for the view's
            // default handling.
            return Intrinsics.areEqual(onLongClick != null ? onLongClick.invoke(channel) : null, Boolean.TRUE);
        }

        /**
         * Sets every listener and field on each call because a recycled holder still carries the
         * previous channel's handlers and content.
         */
        public final void bind(@NotNull final Channel channel) {
            this.binding.card.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
            TextView textView = this.binding.title;
            // The selected state plus a single line lets a marquee-ellipsized title scroll rather
            // than wrap.
            textView.setSelected(true);
            textView.setSingleLine(true);
            textView.setText(channel.getTitle());
            ImageView imageView = this.binding.logo;
            // The logo path goes through urlUtil.resolve before the image is loaded.
            ImageBindingAdapter.bindImageUrl(imageView, this.urlUtil.resolve(channel.getLogo()));
            this.binding.getRoot().setOnClickListener(view -> onClicked(this, channel, view));
            // Both lambdas capture the channel bound here, so events always refer to the current
            // item.
            this.binding.getRoot().setOnLongClickListener(view -> onLongClicked(this, channel, view));
        }
    }
}
