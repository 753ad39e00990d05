package mig.Route.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.superwifi.R;

/**
 * Full-screen light-themed dialog for one place. Only id is used after display, printed when
 * balloon_close is tapped.
 */
public class MapItem extends Dialog {
    TextView PlcName;
    TextView PlaceDistance;
    TextView reportAbuse;
    RelativeLayout BackgroundLayout;
    String PlaceName;
    String Distance;
    String id;
    String ReferenceId;
    Context context;
    public MapItem(Context context, String id, String PlaceName, String Distance,String ReferenceId){
        super(context,android.R.style.Theme_Light);
        this.id=id;
        this.PlaceName=PlaceName;
        this.Distance=Distance;
        this.ReferenceId=ReferenceId;
        this.context=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.balloon_overlay);
        PlcName=(TextView)findViewById(R.id.balloon_item_title);
        PlaceDistance=(TextView)findViewById(R.id.balloon_item_snippet);
        reportAbuse=(TextView)findViewById(R.id.balloon_close);
        PlcName.setText(PlaceName);
        PlaceDistance.setText(Distance);
        BackgroundLayout=(RelativeLayout)findViewById(R.id.balloon_main_layout);
        reportAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("<<<id="+id);

            }
        });



    }

}
