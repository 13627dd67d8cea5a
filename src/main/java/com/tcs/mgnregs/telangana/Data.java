/*
 * Groups a work's name and id with a group's name and id as public fields; the constructor takes
 * group id before group name.
 */
package com.tcs.mgnregs.telangana;

public class Data {
    public String workName;
    public String workId;
    public String groupName;
    public String groupId;

    Data(String name, String workCode, String groupCode, String gName) {
        this.workName = name;
        this.workId = workCode;
        this.groupId = groupCode;
        this.groupName = gName;
    }
}
