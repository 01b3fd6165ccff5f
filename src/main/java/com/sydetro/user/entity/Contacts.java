/*
 * Passenger contact that can be passed as either Parcelable or Serializable. Identity rests on id
 * alone: two contacts with the same id are equal and hash alike even if name or phone differ, so
 * sets and list lookups treat them as one. toString turns the whole object into JSON with Gson,
 * select flag included.
 */
package com.sydetro.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 常用联系人（乘车人）。同一个 id 即同一个联系人；toString 给出下单时上传的 json
 */
public class Contacts implements Parcelable, Serializable {
    private String id;
    private String name;
    private String card;
    private String phone;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contacts)) {
            return false;
        }
        // TextUtils.equals counts two null ids as equal, so all contacts without an id match each
        // other.
        return TextUtils.equals(id, ((Contacts) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: every null id hashes to 0, just as all null-id contacts are equal.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later field.
     */
    protected Contacts(Parcel in) {
        id = in.readString();
        name = in.readString();
        card = in.readString();
        phone = in.readString();
        // The boolean is carried as a single byte, 1 for true and 0 for false.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(card);
        dest.writeString(phone);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
