/*
 * Privacy policy page: on its first display it fetches the policy as HTML and shows it in a
 * scrollable text view. The close icon returns the menu to the list page. Fonts and the
 * web-service client are supplied by the caller.
 */
package com.brivano.uruguay.page;

import android.graphics.Typeface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.radios.radiolib.utils.WsApiBase;
import com.radios.radiolib.wrapper.WrapperGetPolicy;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.Menu;

public class PageCgu extends MyPage {

    private TextView textMessage;
    private TextView closeIcon;
    LinearLayout layoutGrpd;
    /**
     * Set to true as soon as the request starts, so later displays do not fetch again.
     */
    boolean policyLoaded = false;
    WsApiBase wsApi;


    public PageCgu(final MainActivity mainActivity, View root, Typeface regular, Typeface bold, WsApiBase wsApi) {
        super(root);

        this.wsApi = wsApi;
        textMessage = root.findViewById(R.id.tv_text_message);
        // Lets the TextView scroll its own content without a surrounding ScrollView.
        textMessage.setMovementMethod(new ScrollingMovementMethod());


        layoutGrpd = root.findViewById(R.id.ll_grpd);
        // An empty listener makes the layout clickable, so taps on it are consumed there instead
        // of reaching views behind it.
        layoutGrpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        closeIcon = root.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.menu.setPageActive(Menu.page.LIST);
            }
        });

        textMessage.setTypeface(regular);
        TextView titleText = root.findViewById(R.id.tv_text_privacy);
        titleText.setTypeface(bold);


    }


    @Override
    public void setDisplayed(boolean displayed) {
        if (displayed) {
            if (!policyLoaded) {
                WrapperGetPolicy wrapperGetPolicy = new WrapperGetPolicy(wsApi);
                wrapperGetPolicy.setOnEvent(new WrapperGetPolicy.OnEvent() {
                    @Override
                    public void OnGetHtml(String policyHtml) {
                        // Converts the HTML into styled text for display.
                        textMessage.setText(Html.fromHtml(policyHtml));
                    }
                });
                wrapperGetPolicy.execute("https://www.policy-host.example/cgu");
                policyLoaded = true;
            }
        }
        // Called whether the page is shown or hidden, so the base class always applies the
        // visibility change.
        super.setDisplayed(displayed);

    }

}
