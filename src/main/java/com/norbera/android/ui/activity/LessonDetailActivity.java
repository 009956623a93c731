/*
 * Lesson detail screen. A list header holds the lesson's cover, text, price, favourite button,
 * share button and up to three similar lessons, and the list below shows comments, paged 10 at a
 * time. Every resume fetches the favourite state and the similar lessons again, but comments are
 * fetched only while the list is empty. Comments are added locally after the server accepts them.
 * Buying creates an order first, then a dialog picks the payment method, and a payment success
 * hides the buy button.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterComment;
import com.norbera.android.core.PaymentManager;
import com.norbera.android.core.UserManager;
import com.norbera.android.dialog.ChoosePaymentDialog;
import com.norbera.android.dialog.ShareDialogUtil;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Lesson;
import com.norbera.android.model.Order;
import com.norbera.android.model.Voice;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.widget.InputCharacterVoiceLayout;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.payment.Payment;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 课程详情："extra_lesson"为课程，"bought"表示已购买。显示课程信息、评论与相似课程，
 * 可收藏、分享、评论，未购买的课程可购买。
 */
public class LessonDetailActivity extends ActivityBaseCommonTitle implements IOnRefreshListener,
		InputCharacterVoiceLayout.IOnInputCharacterVoiceListener, PaymentManager.IPaymentManagerListener, View.OnClickListener {

	public static final String EXTRA_LESSON = "extra_lesson";
	/**
	 * Either this extra or the lesson's own bought flag is enough to hide the buy button.
	 */
	public static final String EXTRA_BOUGHT = "bought";

	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView lv;
	@InjectView(R.id.lay_input)
	private InputCharacterVoiceLayout layInput;
	@InjectView(R.id.btn_buy)
	private Button btnBuy;

	/**
	 * Lives in the list header rather than the activity layout, so it stays null until
	 * initHeaderView runs.
	 */
	private Button btnFavor;
	private LinearLayout laySimilar;
	private AdapterComment mAdapter;
	private Lesson mLesson;
	/**
	 * Last favourite state reported by the server or confirmed by a successful toggle; a click
	 * sends its opposite.
	 */
	private boolean isFavor;
	private PaymentManager mPaymentManager;

	@Override
	protected int initContentView() {
		return R.layout.activity_lesson_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must pass a Lesson under EXTRA_LESSON, because every later step reads
		// mLesson.
		mLesson = (Lesson) getIntent().getSerializableExtra(EXTRA_LESSON);
		setTitleText(mLesson.getTitle());
		// The header is built first because it assigns btnFavor and laySimilar, which onResume and
		// the click handler use.
		lv.addHeaderView(initHeaderView());
		mAdapter = new AdapterComment(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setNoDataTip("还没有评论");
		layInput.setIOnInputCharacterVoiceListener(this);
		// Shows the buy button only when neither the caller's flag nor the lesson's bought field
		// is true.
		boolean bought = getIntent().getBooleanExtra(EXTRA_BOUGHT, false) || mLesson.isBought();
		btnBuy.setVisibility(bought ? View.GONE : View.VISIBLE);
		btnBuy.setOnClickListener(this);
		// This activity is both the context and the listener for payment results.
		mPaymentManager = new PaymentManager(this);
		mPaymentManager.setIPaymentManagerListener(this);
	}

	private View initHeaderView() {
		View header = ViewUtil.inflate(mContext, R.layout.header_lesson_detail);
		// The cover, title, content and price are filled once from the Intent's lesson and are not
		// refreshed from the server.
		ImageLoader.getInstance().displayImage(mLesson.getCover(), (ImageView) header.findViewById(R.id.iv));
		((TextView) header.findViewById(R.id.tv_title)).setText(mLesson.getTitle());
		((TextView) header.findViewById(R.id.tv_content)).setText(mLesson.getContent());
		((TextView) header.findViewById(R.id.tv_price)).setText("￥" + new DecimalFormat("0.00").format(mLesson.getPrice()));
		btnFavor = (Button) header.findViewById(R.id.btn_attention);
		btnFavor.setOnClickListener(this);
		header.findViewById(R.id.ibtn_share).setOnClickListener(this);
		// Container for the similar-lesson rows; sendQuerySimilar refills it.
		laySimilar = (LinearLayout) header.findViewById(R.id.lay_lesson);
		return header;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Comments load only while the list is empty, so returning to the screen keeps the pages
		// already loaded.
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			onRefresh();
		}
		// Sent on every resume. Only the value 1 counts as favourited; any other value, or null,
		// shows the button as not favourited.
		Request.LessonQuery.relation(mContext, mLesson.getId(), new SimpleRespondListener<Integer>() {
			@Override
			public void onSuccess(Integer data) {
				setFavor(data != null && data == 1);
			}
		});
		// Also sent on every resume. The container is cleared before the rows are added, so repeat
		// calls do not stack duplicates.
		sendQuerySimilar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdapter.stopPlay();
	}

	private void setFavor(boolean favor) {
		isFavor = favor;
		btnFavor.setText(favor ? "已收藏" : "收藏");
	}

	private void sendQuerySimilar() {
		// Page 1 with size 3, so at most three similar lessons are shown.
		Request.LessonQuery.similar(mContext, mLesson.getId(), 1, 3, new SimpleRespondListener<List<Lesson>>() {
			@Override
			public void onSuccess(List<Lesson> data) {
				laySimilar.removeAllViews();
				for (final Lesson lesson : data) {
					View row = ViewUtil.inflate(mContext, R.layout.adapter_lesson_detail);
					((TextView) row.findViewById(R.id.tv_name)).setText(lesson.getTitle());
					ImageLoader.getInstance().displayImage(lesson.getCover(), (ImageView) row.findViewById(R.id.iv));
					// Each row opens a new detail screen for that lesson on top of this one.
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, LessonDetailActivity.class);
							intent.putExtra(EXTRA_LESSON, lesson);
							startActivity(intent);
						}
					});
					laySimilar.addView(row);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh is page reset plus load-more, so both go through the same request.
		lv.resetPageNo();
		loadMore();
	}

	@Override
	public void loadMore() {
		// The same page size, 10, goes to the request and to handleResult, so change both
		// together.
		Request.CommentQuery.lcommentList(mContext, mLesson.getId(), lv.getPageNo(), 10,
				new SimpleRespondListener<List<Comment>>() {
					@Override
					public void onSuccess(List<Comment> data) {
						ListViewHelper.handleResult(lv, mAdapter, data, 10);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						ListViewHelper.handleResult(lv, mAdapter, null, 10);
					}
				});
	}

	@Override
	public void sendCharacter(String characterContent) {
		sendComment(null, characterContent);
	}

	@Override
	public void sendVoice(Voice voice) {
		sendComment(voice, null);
	}

	/**
	 * Exactly one of voice and content is non-null: sendCharacter passes only text and sendVoice
	 * passes only a voice.
	 */
	private void sendComment(final Voice voice, final String content) {
		Progress.showProgress(mContext);
		// For a text comment the voice path and length go as null; the comment-id argument after
		// content is always null here.
		Request.CommentQuery.lcommentAdd(mContext, mLesson.getId(), voice == null ? null : voice.path,
				voice == null ? null : voice.length, content, null, new SimpleRespondListener<String>() {
					@Override
					public void onSuccess(String commentId) {
						Progress.dismissProgress();
						toastShort("评论成功");
						// Instead of reloading, the new comment is built locally from the returned
						// id, the sent text or voice, the current time and the logged-in user, and
						// it is marked local.
						Comment comment = new Comment();
						comment.setId(commentId);
						comment.setContent(content);
						if (voice != null) {
							comment.setVoice(voice.path);
							comment.setVoiceLength(voice.length);
						}
						comment.setLocal(true);
						comment.setCreateTime(System.currentTimeMillis());
						comment.setUser(UserManager.sUser);
						comment.setUserId(UserManager.getUid());
						mAdapter.addData(comment);
						layInput.clearInput();
						// Adding the first comment must update the empty tip, which handleResult
						// is not called to do here.
						ListViewHelper.handleNoDataTip(lv, mAdapter);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						Progress.dismissProgress();
						toastShort(error);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attention:
			// The new state is worked out before the request but applied only on success, so a
			// failed toggle leaves the button and isFavor unchanged.
			final boolean favor = !isFavor;
			// The server receives the state as a string, "1" to favourite and "0" to remove.
			Request.LessonQuery.editRelation(mContext, mLesson.getId(), favor ? "1" : "0", new SimpleRespondListener<Void>() {
				@Override
				public void onSuccess(Void data) {
					setFavor(favor);
					toastShort(favor ? "已收藏" : "已取消收藏");
				}

				@Override
				public void onFail(int status, String error, HttpResult result) {
					toastShort(error);
				}
			});
			break;
		case R.id.ibtn_share:
			ShareDialogUtil.createShareLesson(mContext, mLesson).share(mLesson);
			break;
		case R.id.btn_buy:
			performBuy();
			break;
		default:
			break;
		}
	}

	/** 下单，选择支付方式后支付 */
	private void performBuy() {
		// The progress dialog covers only the order request; it is dismissed before the payment
		// dialog opens.
		Progress.showProgress(mContext);
		Request.OrderQuery.add(mContext, mLesson.getId(), new SimpleRespondListener<String>() {
			@Override
			public void onSuccess(String orderId) {
				Progress.dismissProgress();
				// Only the order id from the server is set, and this minimal Order is what
				// PaymentManager receives.
				final Order order = new Order();
				order.setId(orderId);
				ChoosePaymentDialog dialog = new ChoosePaymentDialog(mContext);
				dialog.setIOnClickDialogListener(new ChoosePaymentDialog.IOnClickDialogListener() {
					@Override
					public void onChooseAlipay() {
						mPaymentManager.pay(order, Payment.ALIPAY);
					}

					@Override
					public void onChooseUnionpay() {
						mPaymentManager.pay(order, Payment.UNIONPAY);
					}
				});
				dialog.show();
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				Progress.dismissProgress();
				toastShort(error);
			}
		});
	}

	@Override
	public void onWebsitePaySuccess(Payment payment, String result, Order order) {
		// Website payment and plugin payment end the same way; the extra result text and order are
		// not used.
		onPluginPaySuccess(payment);
	}

	@Override
	public void onPluginPaySuccess(Payment payment) {
		// Updates only this screen's lesson and button; nothing is fetched again from the server.
		toastShort("购买成功");
		mLesson.setBought(true);
		btnBuy.setVisibility(View.GONE);
	}
}
