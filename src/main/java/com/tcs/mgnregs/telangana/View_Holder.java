/*
 * Holds the views of one card row in a RecyclerView list. Each view is looked up once from the
 * inflated item layout, so binding code can set text and layout without repeating findViewById
 * calls.
 */
package com.tcs.mgnregs.telangana;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

// View Holder class to keep the reference of card view item
public class View_Holder extends RecyclerView.ViewHolder {
    TextView workId;
    TextView groupId;
    TextView workName;
    TextView groupName;
    RelativeLayout Rl;
    CardView cv;

    View_Holder(View itemView) {
        super(itemView);
        cv = (CardView)itemView.findViewById(R.id.cardView);
        workName = (TextView)itemView.findViewById(R.id.work_name);
        workId = (TextView)itemView.findViewById(R.id.work_id);
        groupName= (TextView)itemView.findViewById(R.id.groupname);
        Rl=(RelativeLayout)itemView.findViewById(R.id.rl);
    }
}
