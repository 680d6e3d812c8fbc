/*
 * Holds one id that Gson reads from the JSON key "id". Equality, hashing and the text form all use
 * only that id, so two instances with the same id behave as one in sets and maps.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartApp {
    @NotNull
    @SerializedName("id")
    private String id;

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartApp)) {
            return false;
        }
        // Intrinsics.areEqual compares with equals and treats two nulls as equal.
        return !Intrinsics.areEqual(this.id, ((StartApp) obj).id) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the equals/hashCode contract.
        return this.id.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "StartApp(id=" + this.id + ')';
    }
}
