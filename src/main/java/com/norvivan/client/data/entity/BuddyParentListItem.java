/*
 * Realm-stored parent row for an expandable list. The Buddy constructor copies the buddy's address
 * into the primary key and makes that buddy the only child. The list library reads the children
 * through getChildItemList.
 */
package com.norvivan.client.data.entity;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * Parent row of the buddy list, keyed by the buddy's address. Its only child is that Buddy, which
 * the list reads as element 0.
 */
public class BuddyParentListItem extends RealmObject implements ParentListItem {

    @PrimaryKey
    private String address;

    private RealmList<Buddy> childItemList = new RealmList<>();

    public BuddyParentListItem() {
        // mandatory empty constructor
    }

    /**
     * A null buddy throws here, before anything is stored.
     */
    public BuddyParentListItem(Buddy buddy) {
        this.address = buddy.getAddress();
        this.childItemList.add(buddy);
    }

    @Override
    public List<Buddy> getChildItemList() {
        // Returns the live RealmList itself, so changes made to it change this row's children.
        return childItemList;
    }

    /**
     * Rows start collapsed; the list opens one at a time.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
