/*
 * Holds one blocked-number row (id, type, name, number, tag and verified) that is filled from a
 * Cursor or through setters and written back with toContentValues. Two instances are equal when
 * their ids match, which BlockListFragment relies on to skip rows it already holds. The class can
 * also draw an initials avatar from the name.
 */
package blocklist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import common.BlockUtils;

import java.util.Objects;

import x1.AvatarBuilder;

public class BlockedNumber {
    private long id;
    private short type;
    private String name;
    private String number;
    private String tag;
    private String verified;

    public BlockedNumber() {
    }

    public String getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getVerified() {
        return verified;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BlockedNumber that = (BlockedNumber) obj;
        // Only id is compared; id has no setter, so every instance built with the no-arg
        // constructor has id 0 and all such instances are equal.
        return id == that.id;
    }

    public Drawable createAvatar(Context context) {
        // Uses fixed background and text colours with 14 dp text.
        return buildAvatar(context, Color.parseColor("#F5F8F8"), Color.parseColor("#3A506B"), 14);
    }

    public Drawable buildAvatar(Context context, int backgroundColor, int textColor, int fontSizeDp) {
        // Returns null for a null or empty name, such as a manually added number whose name is "".
        if (TextUtils.isEmpty(name)) return null;
        return AvatarBuilder.builder()
                .beginConfig()
                .toUpperCase()
                .fontSize(BlockUtils.dpToPx(context, fontSizeDp))
                .textColor(textColor)
                .endConfig()
                .build(BlockUtils.getInitials(name, 2), backgroundColor);
    }

    public short getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals.
        return Objects.hash(id);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setType(short type) {
        this.type = type;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 writes no id column.
        if (id != 0) values.put("id", id);
        values.put("type", type);
        // Name and number pass through BlockUtils.toStorageValue; tag and verified are stored as
        // they are.
        values.put("name", BlockUtils.toStorageValue(name));
        values.put("number", BlockUtils.toStorageValue(number));
        values.put("tag", tag);
        values.put("verified", verified);
        return values;
    }

    public BlockedNumber(Cursor cursor) {
        // The column names read here are the same keys toContentValues writes.
        id = cursor.getLong(cursor.getColumnIndex("id"));
        type = cursor.getShort(cursor.getColumnIndex("type"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        number = cursor.getString(cursor.getColumnIndex("number"));
        tag = cursor.getString(cursor.getColumnIndex("tag"));
        verified = cursor.getString(cursor.getColumnIndex("verified"));
    }
}
