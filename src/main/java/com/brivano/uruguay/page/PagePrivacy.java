/*
 * Shows a privacy-policy page whose HTML text is fetched the first time the page is displayed and
 * then kept for later displays. The constructor wires the views found under the page root, and the
 * close control sends the menu back to the list page.
 */
package com.brivano.uruguay.page;

import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.radios.radiolib.utils.WsApiBase;
import com.radios.radiolib.wrapper.WrapperGetPolicy;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.Menu;

public class PagePrivacy extends MyPage {

    WsApiBase wsApi;

    private TextView textMessage;
    private TextView closeIcon;
    LinearLayout layoutGrpd;
    boolean policyLoaded = false;

    public PagePrivacy(MainActivity context, View parent, Typeface optimistR, Typeface optimistB, WsApiBase wsApi) {
        super(parent);
        this.wsApi = wsApi;
        textMessage = root.findViewById(R.id.tv_text_message);
        // Lets taps on links inside the rendered HTML follow them rather than being ignored.
        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        layoutGrpd = root.findViewById(R.id.ll_grpd);
        // Setting a listener, even an empty one, makes this layout clickable, so taps on it are
        // taken here.
        layoutGrpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        closeIcon = root.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.menu.setPageActive(Menu.page.LIST);
            }
        });

        textMessage.setTypeface(optimistR);
        ((TextView) root.findViewById(R.id.tv_text_privacy)).setTypeface(optimistB);
    }

    @Override
    public void setDisplayed(boolean isDisplayed){
        // The flag is set as soon as the request starts, whatever its outcome. Each later show or
        // hide therefore skips the fetch and keeps whatever text is already there.
        if(isDisplayed && !policyLoaded){
            WrapperGetPolicy wrapper = new WrapperGetPolicy(wsApi);
            wrapper.setOnEvent(new WrapperGetPolicy.OnEvent() {
                @Override
                public void OnGetHtml(String html) {
                    textMessage.setText(Html.fromHtml(html));
                }
            });
            wrapper.execute("https://www.policy-host.example/privacy_policy.html");
            policyLoaded = true;
        }

        super.setDisplayed(isDisplayed);

    }
}
