/*
 * Signs in, reads the unread messages (status 1) straight from the backend, and opens the first
 * one through the fragment's message dialog. It then polls the backend until the unread list is
 * one shorter. The check reads the backend rather than the screen, so it shows that opening the
 * message reported it as read.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.bean.v13.PersonalEMSBean;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.bean.v13.ListBean;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An unread personal message, once opened, no longer counts as unread (the home badge). */
@RunWith(RobolectricTestRunner.class)
public class PersonalMessageFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void openingAnUnreadMessageMarksItRead() throws Exception {
    Screens.signIn();
    // Read before the fragment is shown, so this is the count before anything is marked read.
    List<PersonalEMSBean> unread = unread();
    PersonalMessageFragment messages = show(new PersonalMessageFragment());

    // Throws IndexOutOfBoundsException if the signed-in user has no unread message.
    messages.showMessageDialog(unread.get(0));
    // Each poll sends a fresh GET with the signed-in token until one message fewer comes back, or
    // the ten-second limit fails the test.
    waitUntil(() -> unread().size() == unread.size() - 1);
  }

  private static List<PersonalEMSBean> unread() {
    try {
      return JSON.parseObject(fetch("Message/GetMessageList?pNo=1&pRow=30&status=1"),
          new TypeReference<ListBean<PersonalEMSBean>>() {}).getData().getList();
    } catch (Exception e) {
      // Wrapped so the helper can run inside the BooleanSupplier lambda, which cannot throw
      // checked exceptions.
      throw new AssertionError(e);
    }
  }
}
