/*
 * Collects a rating and sends it to the chat. The layout's radio groups give a score and a problem
 * state, and submit packs them with the remark and both display texts into an OrderData of type
 * 53. It sends that through SessionListener, then clears the session's rating request and closes.
 * Nothing is checked first: an unanswered group falls back to its last value.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.xiaoneng.xnchatui.R;

import cn.xiaoneng.api.OrderData;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.util.StringUtils;

/**
 * "Rate" in the "more" panel: the visitor scores the agent (1 very unsatisfied to 5 very
 * satisfied), says whether the problem was solved, adds a remark, and the rating goes to the chat.
 */
public class ValuationActivity extends Activity {

	/** Rating message flag (OrderData.type). */
	static final int TYPE_RATING = 53;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_valuation_activity);
		findViewById(R.id.xn_valuation_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Clearing evaluateRequested does not redraw the chat screen; the "rate" status text goes away
	 * on its next onSessionChanged.
	 */
	private void submit() {
		OrderData rating = new OrderData();
		rating.type = TYPE_RATING;
		// The checked button's id is mapped to a number; getCheckedRadioButtonId returns -1 when
		// nothing is checked.
		rating.score = scoreOf(((RadioGroup) findViewById(R.id.xn_valuation_score)).getCheckedRadioButtonId());
		rating.problemId = problemOf(((RadioGroup) findViewById(R.id.xn_valuation_problem)).getCheckedRadioButtonId());
		rating.proposal = ((EditText) findViewById(R.id.xn_valuation_proposal)).getText().toString();
		// the rating message carries the texts of the score and of the problem state as well
		rating.shopDesc = StringUtils.getSatisfactionText(rating.score);
		// avatarUrl is used here to carry the problem-state text, next to shopDesc for the score
		// text.
		rating.avatarUrl = StringUtils.getProblemStatusText(rating.problemId);
		SessionListener.getInstance().sendOrder(rating);
		ChatSession session = SdkContext.getInstance().getCurrentSession();
		if (session != null) {
			session.evaluateRequested = false;
		}
		finish();
	}

	/**
	 * Buttons 1 to 4 give their own score; any other id, including -1 for no choice, gives 5.
	 */
	private static int scoreOf(int checkedId) {
		if (checkedId == R.id.xn_score_1) return 1;
		if (checkedId == R.id.xn_score_2) return 2;
		if (checkedId == R.id.xn_score_3) return 3;
		if (checkedId == R.id.xn_score_4) return 4;
		return 5;
	}

	/**
	 * Unsolved gives 10 and following gives 20; any other id, including no choice, gives 30.
	 */
	private static int problemOf(int checkedId) {
		if (checkedId == R.id.xn_problem_unsolved) return 10;
		if (checkedId == R.id.xn_problem_following) return 20;
		return 30;
	}
}
