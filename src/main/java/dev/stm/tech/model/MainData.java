/*
 * A generic holder that pairs a view type, an id and a title with a list of items of type T; code
 * builds it rather than Gson. A second constructor takes a bit mask that swaps id, title and items
 * for default values. All four fields feed equals, hashCode and toString.
 */
package dev.stm.tech.model;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main data model.
 *
 * @param viewType View type.
 * @param title Title.
 * @param items Items.
 */
public final class MainData<T> {
    private final int viewType;
    private final long id;
    @NotNull
    private final String title;
    @NotNull
    private final List<T> items;

    /**
     * Casts items from List<? extends T> to List<T> without copying, so the caller's list is
     * shared and later changes to it show here.
     */
    public MainData(int viewType,
                    long id,
                    @NotNull String title,
                    @NotNull List<? extends T> items) {
        this.viewType = viewType;
        this.id = id;
        this.title = title;
        this.items = (List<T>) items;
    }

    // Applies the default values of the arguments flagged in mask.
    public MainData(int viewType, long id, String title, List items, int mask, DefaultConstructorMarker marker) {
        // Mask value 2 sets id to -1, value 4 sets title to an empty string, and value 8 sets
        // items to an empty list. Value 1 is never tested, so viewType is always used as passed.
        // Example: mask 10 (8 | 2) gives id -1, keeps the title and uses empty items.
        this(viewType, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? CollectionsKt.emptyList() : items);
    }

    public final long getId() {
        return this.id;
    }

    @NotNull
    public final List<T> getItems() {
        return this.items;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final int getViewType() {
        return this.viewType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Tests only the raw MainData type, so holders declared with different T still compare
        // equal when all four field values match.
        if (!(other instanceof MainData)) {
            return false;
        }
        MainData o = (MainData) other;
        if (this.viewType != o.viewType) {
            return false;
        }
        if (this.id != o.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, o.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, o.items)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.viewType);
        result = 31 * result + Long.hashCode(this.id);
        result = 31 * result + this.title.hashCode();
        result = 31 * result + this.items.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "MainData(viewType=" + this.viewType + ", id=" + this.id + ", title=" + this.title + ", items=" + this.items + ')';
    }
}
