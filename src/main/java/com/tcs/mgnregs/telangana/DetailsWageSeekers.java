/*
 * Pairs a wage-seeker count, kept as text, with its WorkersDetails children; SetStandardGroups in
 * DetailsHousehold builds exactly one of these for the list adapter.
 */
package com.tcs.mgnregs.telangana;

import java.util.ArrayList;

public class DetailsWageSeekers {
    private String NoWageSeekers;
    private ArrayList<WorkersDetails> workersDetails;

    public String getNoWageSeekers() {
        return NoWageSeekers;
    }

    public void setNoWageSeekers(String noWageSeekers) {
        NoWageSeekers = noWageSeekers;
    }

    public ArrayList<WorkersDetails> getWorkersDetails() {
        return workersDetails;
    }

    public void setWorkersDetails(ArrayList<WorkersDetails> workersDetails) {
        this.workersDetails = workersDetails;
    }
}
