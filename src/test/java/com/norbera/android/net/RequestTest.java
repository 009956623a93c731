package com.norbera.android.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbera.android.AppTestCase;
import com.norbera.android.core.Rules;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.GalleryUpload;
import com.norbera.android.model.Lesson;
import com.norbera.android.model.Order;
import com.norbera.android.model.PayInfo;
import com.norbera.android.model.User;
import com.brivezo.lib.payment.Payment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The app's requests against the server stand-in, and the server rules they rest on */
public class RequestTest extends AppTestCase {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void galleriesPageNewestFirstAndRecommendByLikes() throws Exception {
		loginAs("13800000020");
		Gallery first = publish("one", 1);
		Gallery second = publish("two", 1);
		Gallery third = publish("three", 1);

		Answer<List<Gallery>> page1 = new Answer<>();
		Request.GalleryQuery.list(ctx, true, 1, 2, page1);
		assertEquals(third.getId(), page1.await().get(0).getId());
		assertEquals(2, page1.data.size());
		Answer<List<Gallery>> page2 = new Answer<>();
		Request.GalleryQuery.list(ctx, true, 2, 2, page2);
		assertEquals(first.getId(), page2.await().get(0).getId());
		Answer<List<Gallery>> books = new Answer<>();
		Request.GalleryQuery.list(ctx, false, 1, 10, books);
		assertTrue(books.await().isEmpty());

		Answer<Void> like = new Answer<>();
		Request.GalleryQuery.editRelation(ctx, second.getId(), "1", like);
		like.await();
		Answer<Void> again = new Answer<>();
		Request.GalleryQuery.editRelation(ctx, second.getId(), "1", again);
		assertEquals(2, again.awaitStatus());
		Answer<Boolean> liked = new Answer<>();
		Request.GalleryQuery.queryRelation(ctx, second.getId(), liked);
		assertTrue(liked.await());
		Answer<List<Gallery>> recommended = new Answer<>();
		Request.GalleryQuery.recommed(ctx, recommended);
		assertEquals(second.getId(), recommended.await().get(0).getId());
		assertEquals(1, recommended.data.get(0).getLikeCnt());
	}

	@Test
	public void commentsCountForTheOwnerUntilCleared() throws Exception {
		String owner = loginAs("13800000021").getString("id");
		Gallery gallery = publish("mine", 1);
		loginAs("13800000022");
		Answer<String> comment = new Answer<>();
		Request.CommentQuery.gcommentAdd(ctx, gallery.getId(), null, null, "好看", null, comment);
		Answer<String> reply = new Answer<>();
		Request.CommentQuery.gcommentAdd(ctx, gallery.getId(), null, null, "真的", comment.await(), reply);
		reply.await();

		Answer<User> detail = new Answer<>();
		Request.UserQuery.detail(ctx, owner, detail);
		assertEquals(2, detail.await().getCommentMessage());
		Answer<List<Comment>> list = new Answer<>();
		Request.NotificationQuery.commentQuery(ctx, owner, list);
		assertEquals("13800000022", list.await().get(0).getReplyTo());
		assertEquals(gallery.getId(), list.data.get(0).getGalleryId());

		Answer<Void> clear = new Answer<>();
		Request.UserQuery.reMessage(ctx, owner, "comment_message", clear);
		waitFor(() -> server.userByMobile("13800000021").getIntValue("commentMessage") == 0);
	}

	@Test
	public void verificationCodeIsCheckedOnce() {
		Request.VerificodeQuery.query(ctx, "0", "13800000023");
		waitFor(() -> server.lastCode("13800000023", "0") != null);
		String code = server.lastCode("13800000023", "0");
		Answer<User> wrong = new Answer<>();
		Request.UserQuery.register(ctx, "13800000023", "pw", code + "1", wrong);
		assertEquals("验证码错误", wrong.awaitStatus() == 1 ? wrong.message : null);
		Answer<User> right = new Answer<>();
		Request.UserQuery.register(ctx, "13800000023", "pw", code, right);
		assertEquals("13800000023", right.await().getName());
		Answer<User> reuse = new Answer<>();
		Request.UserQuery.register(ctx, "13800000023", "pw", code, reuse);
		assertEquals(1, reuse.awaitStatus());
	}

	@Test
	public void followsMakeFriendsFansAndMutualStatus() {
		String a = loginAs("13800000024").getString("id");
		String b = registerUser("13800000025", "secret1").getString("id");
		Answer<Void> follow = new Answer<>();
		Request.UserQuery.editRelation1(ctx, b, "1", follow);
		follow.await();
		Answer<Void> unfollowNothing = new Answer<>();
		Request.UserQuery.editRelation(ctx, a, "0", unfollowNothing);
		assertEquals(2, unfollowNothing.awaitStatus());
		loginAs("13800000026");
		Answer<List<com.norbera.android.model.Friend>> fans = new Answer<>();
		Request.UserQuery.fans(ctx, b, 1, 10, fans);
		assertEquals(a, fans.await().get(0).getUser().getId());
		assertEquals("1", fans.data.get(0).getStatus());
		Answer<User> search = new Answer<>();
		Request.UserQuery.search(ctx, b, search);
		assertEquals(1, search.await().getFansCnt());
	}

	@Test
	public void lessonsRelationsSimilarCartAndOrders() {
		loginAs("13800000027");
		Answer<List<Lesson>> books = new Answer<>();
		Request.LessonQuery.list(ctx, Rules.LESSON_PICTURE_BOOK, 2, 10, books);
		assertEquals(2, books.await().size());
		Lesson lesson = books.data.get(0);

		Answer<Void> favor = new Answer<>();
		Request.LessonQuery.editRelation(ctx, lesson.getId(), "1", favor);
		favor.await();
		Answer<Integer> relation = new Answer<>();
		Request.LessonQuery.relation(ctx, lesson.getId(), relation);
		assertEquals(Integer.valueOf(1), relation.await());
		Answer<List<Lesson>> recommend = new Answer<>();
		Request.LessonQuery.recommend(ctx, recommend);
		assertEquals(lesson.getId(), recommend.await().get(0).getId());
		Answer<List<Lesson>> similar = new Answer<>();
		Request.LessonQuery.similar(ctx, lesson.getId(), 1, 20, similar);
		assertEquals(11, similar.await().size());

		Answer<String> orderId = new Answer<>();
		Request.OrderQuery.add(ctx, lesson.getId(), orderId);
		orderId.await();
		Answer<List<Lesson>> cart = new Answer<>();
		Request.LessonQuery.cart(ctx, cart);
		assertEquals(lesson.getId(), cart.await().get(0).getId());
		Answer<List<Order>> cartOrders = new Answer<>();
		Request.LessonQuery.cart(ctx, 1, 10, cartOrders);
		assertEquals(orderId.await(), cartOrders.await().get(0).getId());
		Answer<PayInfo> pay = new Answer<>();
		Request.OrderQuery.confirm(ctx, orderId.data, Payment.ALIPAY, pay);
		assertNotNull(pay.await().getSign());
		Answer<List<Order>> orders = new Answer<>();
		Request.OrderQuery.list(ctx, 1, 10, orders);
		assertEquals(lesson.getTitle(), orders.await().get(0).getTitle());
		assertEquals("待支付", orders.data.get(0).getStatus());

		server.confirmPaid(orderId.data);
		Answer<List<Lesson>> bought = new Answer<>();
		Request.LessonQuery.bought(ctx, 1, 10, bought);
		assertTrue(bought.await().get(0).isBought());
		Answer<String> lcomment = new Answer<>();
		Request.CommentQuery.lcommentAdd(ctx, lesson.getId(), null, null, "好课", null, lcomment);
		lcomment.await();
		Answer<List<Comment>> lcomments = new Answer<>();
		Request.CommentQuery.lcommentList(ctx, lesson.getId(), 1, 10, lcomments);
		assertEquals("好课", lcomments.await().get(0).getContent());
	}

	@Test
	public void homeCoverIsStoredAndServed() throws Exception {
		loginAs("13800000028");
		File bg = File.createTempFile("home", ".jpg");
		try (FileOutputStream out = new FileOutputStream(bg)) {
			out.write(new byte[] { 9, 8, 7 });
		}
		Answer<User> home = new Answer<>();
		Request.UserQuery.home(ctx, bg.getAbsolutePath(), home);
		assertArrayEquals(new byte[] { 9, 8, 7 }, server.getFile(home.await().getHomeCover()));
		assertFalse(home.data.getHomeCover().contains("203.0.113.10"));
	}
}
