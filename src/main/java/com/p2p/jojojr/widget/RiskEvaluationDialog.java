/*
 * An AlertDialog set up entirely in its constructor, whose positive button opens the risk
 * assessment page through UrlRouter.
 */
package com.p2p.jojojr.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.http.WebPageUrls;
import com.p2p.jojojr.utils.UrlRouter;

/**
 * Shown before investing when the user has not taken the risk assessment yet: "go" opens the
 * assessment page, "cancel" only closes.
 */
public class RiskEvaluationDialog extends AlertDialog {

    public RiskEvaluationDialog(final Activity activity) {
        super(activity);
        setTitle("风险承受能力测评");
        setMessage("您还未进行风险承受能力测评，请先完成测评后再出借");
        // A null listener leaves the button with nothing to do but dismiss the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "去测评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The assessment url carries the current token and two fixed query flags, and the
                // same title is passed for the page.
                UrlRouter.openUrl(activity, WebPageUrls.riskAssessment + "?token="
                        + JojoApplication.getInstance().getToken() + "&topheight=0&phoneBack=1",
                        "风险承受能力测评", 1);
            }
        });
    }
}
