/*
 * One intro slide. newInstance packs the image and color resource ids plus the title and slogan
 * into the fragment's arguments, onCreate reads them back, and onCreateView inflates the slide
 * layout and applies them. Because the values live in the arguments, a fragment recreated by the
 * system shows the same content.
 */
package com.caldafen.app_client.ui.component.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldafen.app_client.R;

public class PagerFragment extends Fragment {


    private int imageRes;
    private int colorRes;
    private String title;
    private String slogan;

    private ImageView image;
    private LinearLayout pagerLayout;
    private TextView titleView;
    private TextView sloganView;

    /**
     * The bundle keys here must match the ones read in onCreate.
     */
    public static PagerFragment newInstance(int imageRes, int colorRes, String title,String slogan){
        PagerFragment pagerFragment=new PagerFragment();

        Bundle bundle=new Bundle();

        bundle.putInt("image",imageRes);
        bundle.putString("title",title);
        bundle.putInt("color",colorRes);
        bundle.putString("slogan",slogan);

        pagerFragment.setArguments(bundle);

        return pagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Arguments are set only by newInstance, so the fragment must be created through it.
        imageRes = getArguments().getInt("image");
        title = getArguments().getString("title");
        colorRes = getArguments().getInt("color");
        slogan = getArguments().getString("slogan");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.pager_fragment,container,false);

        image = v.findViewById(R.id.img);
        pagerLayout = v.findViewById(R.id.pager_lay);
        RelativeLayout img_lay = v.findViewById(R.id.img_lay);
        titleView = v.findViewById(R.id.title);
        sloganView = v.findViewById(R.id.slogan);



        // Resources are resolved through the host activity, so this works only while the fragment
        // is attached.
        image.setImageDrawable( getActivity().getResources().getDrawable(imageRes));
        pagerLayout.setBackgroundColor( getActivity().getResources().getColor(colorRes));
        titleView.setText(title);
        sloganView.setText(slogan);

        return v;
    }
}
