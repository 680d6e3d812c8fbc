/*
 * Immutable pairing of an int id, a display title and a drawable resource id, with value equality
 * and hashing over all three fields.
 */
package dev.stm.tech.model;

import androidx.annotation.DrawableRes;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Title icon.
 *
 * @property id Unique id.
 * @property title Text title.
 * @property iconRes Icon resource id.
 */
public final class TitleIcon {
    private final int id;
    @NotNull
    private final String title;
    private final int iconRes;

    public TitleIcon(int id, @NotNull String title, @DrawableRes int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Returns only the title, so anything that turns this object into text shows neither the id
     * nor the icon.
     */
    @NotNull
    public String toString() {
        return this.title;
    }

    /**
     * The nested checks return false at the first field that differs, in the order id, title,
     * iconRes. The result is true only when all three match or when both references are the same
     * object.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (!(other instanceof TitleIcon)) {
                return false;
            }
            TitleIcon o = (TitleIcon)other;
            if (this.id == o.id) {
                if (Intrinsics.areEqual(this.title, o.title)) {
                    if (this.iconRes == o.iconRes) {
                        return true;
                    }

                    return false;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: id 1, a title hashing to 2 and iconRes 3 give (1 * 31 + 2) * 31 + 3 = 1026.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.id);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + Integer.hashCode(this.iconRes);
        return result;
    }
}
