/*
 * Shows paged favorite channels using the same row layout and view holder as ChannelAdapter. Pages
 * of FavoriteEntity arrive from the paging library, and the diff callback decides which rows are
 * new, moved or changed. Each bind unwraps the entity's channel and passes it to
 * ChannelViewHolder.bind, which wires in the click and long-click callbacks held here.
 */
package dev.stm.tech.ui.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;

import dev.stm.tech.data.db.entity.FavoriteEntity;
import dev.stm.tech.databinding.ChannelItemBinding;
import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.UrlUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelPagingAdapter extends PagingDataAdapter<FavoriteEntity, ChannelAdapter.ChannelViewHolder> {

    @Nullable
    private final Function1<Channel, Unit> onChannelClick;

    @Nullable
    private final Function1<Channel, Boolean> onChannelLongClick;

    @NotNull
    private final UrlUtil urlUtil;

    public ChannelPagingAdapter(@Nullable Function1<? super Channel, Unit> onChannelClick, @Nullable Function1<? super Channel, Boolean> onChannelLongClick, @NotNull UrlUtil urlUtil) {
        super(new DiffUtil.ItemCallback<FavoriteEntity>() {
            @Override
            public boolean areContentsTheSame(@NotNull FavoriteEntity oldItem, @NotNull FavoriteEntity newItem) {
                // Compares the whole entity with equals, so any changed field rebinds the row.
                return Intrinsics.areEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(@NotNull FavoriteEntity oldItem, @NotNull FavoriteEntity newItem) {
                // Row identity is the wrapped channel's id, so two entities for the same channel
                // count as one row, and a changed field shows up as an update rather than a remove
                // and insert.
                return oldItem.getChannel().getId() == newItem.getChannel().getId();
            }
        });
        this.onChannelClick = (Function1<Channel, Unit>) onChannelClick;
        this.onChannelLongClick = (Function1<Channel, Boolean>) onChannelLongClick;
        this.urlUtil = urlUtil;
    }

    @Override
    public void onBindViewHolder(@NotNull ChannelAdapter.ChannelViewHolder channelViewHolder, int position) {
        // getItem may return null for a position whose page hasn't loaded, for example a
        // placeholder. Such a row is not rebound and keeps whatever it last showed.
        FavoriteEntity item = getItem(position);
        if (item != null) {
            channelViewHolder.bind(item.getChannel());
        }
    }

    @NotNull
    @Override
    public ChannelAdapter.ChannelViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ChannelItemBinding inflate = ChannelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ChannelAdapter.ChannelViewHolder(inflate, this.onChannelClick, this.onChannelLongClick, this.urlUtil);
    }
}
