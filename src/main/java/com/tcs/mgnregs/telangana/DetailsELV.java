/*
 * Holds a heading string with a list of ListDetails entries; the setter stores the given list
 * reference directly, with no copying or checks.
 */
package com.tcs.mgnregs.telangana;

import java.util.ArrayList;

public class DetailsELV {
    private String headingName;
    private ArrayList<ListDetails> listDetails;

    public String getHeadingName() {
        return headingName;
    }

    public void setHeadingName(String headingName) {
        this.headingName = headingName;
    }

    public ArrayList<ListDetails> getListDetails() {
        return listDetails;
    }

    public void setListDetails(ArrayList<ListDetails> listDetails) {
        this.listDetails = listDetails;
    }
}
