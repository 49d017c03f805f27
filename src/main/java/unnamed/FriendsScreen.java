/*
 * Friends screen with an add-friend button, two tabs, and a paged list under them that shows
 * either the friend list or incoming friend requests. Focus sits in one of the button, the tabs or
 * the shown list, and handleInput routes keys only to the zone whose active flag is set. onCommand
 * reacts to those components: a tab choice rebuilds the matching list and swaps it into
 * components, and a row action opens another screen, shows a confirm dialog or calls GameState.
 * The pager row changes the page and starts a background loader, which calls back through
 * loadFriendsOf or loadRequestsOf to copy GameState's last paging values into the screen.
 */
package unnamed;

import java.util.Vector;

public final class FriendsScreen extends MenuScreen {
   /**
    * Page to request next, starting at 1; after each load it is overwritten with the page the
    * server reported.
    */
   private int friendPage = 1;
   private int friendPageSize = 10;
   /**
    * friendTotalPages and friendCurrentPage feed the pager row built under the friend list.
    */
   private int friendTotalPages;
   private int friendCurrentPage;
   private int requestPage = 1;
   private int requestPageSize = 10;
   private int requestTotalPages;
   private int requestCurrentPage;
   public ItemContainer friendList;
   public Vector friends;
   public ItemContainer requestList;
   private Vector requests;
   private ButtonItem addFriendButton;
   private ItemContainer tabs;
   /**
    * Running y coordinate; after the constructor it marks the top of the list area below the tabs.
    */
   private int layoutY;
   public static FriendInfo selectedFriend = null;

   public FriendsScreen() {
      this.title = "Bạn bè";
      this.screenMode = 2;
      // Friends load synchronously before layout, so buildFriendList always has a vector to read.
      this.loadFriends();
      this.font = DrawUtil.defaultFont;
      this.layoutY = this.areaY;
      this.layoutY += 2;
      this.addFriendButton = new ButtonItem("Thêm Bạn bè", DrawUtil.buttonFont, DrawUtil.buttonFont.stringWidth("Thêm Bạn bè"));
      this.addFriendButton.x = this.areaX + (this.areaWidth - this.addFriendButton.width) / 2;
      this.addFriendButton.y = this.layoutY;
      this.addFriendButton.height = 21;
      this.addFriendButton.active = false;
      this.addFriendButton.style = 1;
      this.addFriendButton.font = DrawUtil.buttonFont;
      this.addComponent(this.addFriendButton);
      this.layoutY += this.addFriendButton.height;
      this.layoutY += 2;
      // The tabs sit 2 px below the 21 px button, and initial focus is on the tabs rather than on
      // the button or the list.
      this.tabs = this.createTabs("Vào danh sách bạn", "Yêu cầu kết bạn", this.areaX, this.layoutY, this.areaWidth, 25, 6);
      this.tabs.active = true;
      this.tabs.enter();
      this.layoutY += 25;
      // requestList stays null until the request tab is chosen for the first time.
      this.buildFriendList();
      this.addComponent(this.friendList);
      this.friendList.active = false;
   }

   private void loadFriends() {
      this.friends = GameState.loadFriends(this.friendPage, this.friendPageSize);
      // lastTotalPages and lastPage describe only the most recent paged load, so they must be
      // copied right after the call, before another load replaces them.
      this.friendTotalPages = GameState.lastTotalPages;
      this.friendCurrentPage = GameState.lastPage;
      this.friendPage = this.friendCurrentPage;
   }

   public final void handleInput() {
      super.handleInput();
      // Only one zone is handled per frame, checked in the order button, tabs, friend list,
      // request list.
      if (this.addFriendButton.active) {
         switch(GameCanvas.pressedKeyAction) {
         // From the button, action 6 returns focus to the tabs and action 8 triggers the button.
         case 6:
            this.addFriendButton.active = false;
            this.tabs.active = true;
            return;
         case 8:
            this.addFriendButton.handleInput();
            return;
         default:
            return;
         }
      } else if (this.tabs.active) {
         this.tabs.handleInput();
         // The tabs get the key first; then action 1 moves focus up to the button, and action 6
         // moves it down into the list of the selected tab.
         switch(GameCanvas.pressedAction) {
         case 1:
            this.addFriendButton.active = true;
            this.tabs.active = false;
            return;
         case 6:
            if (this.tabs.selectedIndex == 0) {
               this.addFriendButton.active = false;
               this.tabs.active = false;
               this.friendList.active = true;
               this.friendList.enter();
            } else if (this.tabs.selectedIndex == 1) {
               this.addFriendButton.active = false;
               this.tabs.active = false;
               this.requestList.active = true;
               this.requestList.enter();
            }

            return;
         default:
            return;
         }
      } else if (this.friendList != null && this.friendList.active) {
         // Action 1 on the first row, or in an empty list, hands focus back to the tabs and clears
         // the row and panel selection.
         if (GameCanvas.pressedAction == 1 && (this.friendList.selectedIndex == 0 || this.friendList.items.size() == 0)) {
            this.tabs.active = true;
            this.friendList.active = false;
            ((ListCell)this.friendList.getSelected()).panel.active = false;
            this.friendList.selectedIndex = -1;
            this.friendList.leave();
            return;
         }

         this.friendList.handleInput();
      } else {
         if (this.requestList != null && this.requestList.active) {
            if (GameCanvas.pressedAction == 1 && (this.requestList.selectedIndex == 0 || this.requestList.items.size() == 0)) {
               this.tabs.active = true;
               this.requestList.active = false;
               ((ListCell)this.requestList.getSelected()).panel.active = false;
               this.requestList.selectedIndex = -1;
               this.requestList.leave();
               return;
            }

            this.requestList.handleInput();
         }

      }
   }

   public final void onCommand(Object source, int index) {
      super.onCommand(source, index);
      if (source == this.addFriendButton) {
         GameState.screenManager.nextScreen = 52;
      } else if (source == this.tabs) {
         if (this.tabs.selectedIndex == 0) {
            // Both lists are removed before the rebuild so components holds at most one list; the
            // friend list is rebuilt from the friends vector already loaded, without a new
            // request.
            this.components.removeElement(this.requestList);
            this.components.removeElement(this.friendList);
            this.buildFriendList();
            this.components.addElement(this.friendList);
            this.friendList.active = false;
            if (this.requestList != null) {
               this.requestList.active = false;
            }
         } else if (this.tabs.selectedIndex == 1) {
            // The first visit to the request tab fetches data in the background; later visits
            // rebuild from the cached requests vector.
            if (this.requestList == null) {
               this.reloadRequests();
            } else {
               this.components.removeElement(this.friendList);
               this.components.removeElement(this.requestList);
               this.buildRequestList();
               this.components.addElement(this.requestList);
               this.friendList.active = false;
               this.requestList.active = false;
            }
         }
      } else if (source == this.friendList) {
         LabelItem selected;
         // Kind 0 rows are person cells whose panel selection picks the action; kind 1 is the
         // pager row added by DrawUtil.addPager.
         switch((selected = this.friendList.getSelected()).kind) {
         case 0:
            // The row index maps straight into the friends vector, which holds because cells are
            // added in vector order and the pager row comes after them.
            selectedFriend = (FriendInfo)this.friends.elementAt(this.friendList.selectedIndex);
            ListCell cell;
            // Panel indices follow the focusItems order built in buildFriendList: 0 send message,
            // 1 view, 2 delete.
            if ((cell = (ListCell)this.friendList.getSelected()).panel.selectedIndex == 0) {
               ReplyScreen.recipient = (FriendInfo)this.friends.elementAt(this.friendList.selectedIndex);
               GameState.screenManager.nextScreen = 9;
            } else if (cell.panel.selectedIndex == 1) {
               DrawUtil.log("...............xiang xi ye............");
               FriendDetailHolder.friend = (FriendInfo)this.friends.elementAt(this.friendList.selectedIndex);
               FriendDetailHolder.backTitle = "Bạn bè Trang chủ";
               GameState.screenManager.nextScreen = 111;
               DrawUtil.log("...............xiang xi ye............");
            } else if (cell.panel.selectedIndex == 2) {
               selectedFriend = (FriendInfo)this.friends.elementAt(this.friendList.selectedIndex);
               DeleteConfirmDialog dialog;
               (dialog = new DeleteConfirmDialog(this)).setPrompt("Xác nhận việc xóa?");
               GameState.dialogs[1] = dialog;
            }
            break;
         case 1:
            ListCell pager;
            if ((pager = (ListCell)selected).panel.selectedIndex != -1) {
               // The pager action is identified by its label text: any label other than the
               // previous-page text counts as next page, so this string must match the one
               // DrawUtil.addPager uses.
               if (((LabelItem)pager.panel.focusItems.elementAt(pager.panel.selectedIndex)).text.equals("Trang trước")) {
                  DrawUtil.log("...prePage");
                  // The page changes before the reload, and the loader then replaces friendPage
                  // with the page the server reported.
                  --this.friendPage;
                  this.reloadFriends();
               } else {
                  DrawUtil.log("...nextPage");
                  ++this.friendPage;
                  this.reloadFriends();
               }
            }
            break;
         default:
            break;
         }
      } else if (source == this.requestList) {
         LabelItem selected;
         switch((selected = this.requestList.getSelected()).kind) {
         case 0:
            selectedFriend = (FriendInfo)this.requests.elementAt(this.requestList.selectedIndex);
            ListCell cell;
            if ((cell = (ListCell)this.requestList.getSelected()).panel.selectedIndex == 0) {
               // Accepting calls GameState directly, then reloads the request page in the
               // background.
               GameState.acceptFriend(selectedFriend.id);
               this.reloadRequests();
            } else if (cell.panel.selectedIndex == 1) {
               // Ignoring goes through a confirm dialog instead of acting at once; ignoreRequest
               // is the static helper that ignores the request and reloads the page.
               SkipConfirmDialog dialog;
               (dialog = new SkipConfirmDialog(this)).setPrompt("Xác nhận bỏ qua?");
               GameState.dialogs[1] = dialog;
            }
            break;
         case 1:
            ListCell pager;
            if ((pager = (ListCell)selected).panel.selectedIndex != -1) {
               if (((LabelItem)pager.panel.focusItems.elementAt(pager.panel.selectedIndex)).text.equals("Trang trước")) {
                  DrawUtil.log("...prePage");
                  --this.requestPage;
                  this.reloadRequests();
               } else {
                  DrawUtil.log("...nextPage");
                  ++this.requestPage;
                  this.reloadRequests();
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Builds a new ListView from friends on every call; the caller must add it to components and
    * remove any previous one.
    */
   public final void buildFriendList() {
      this.friendList = new ListView();
      this.friendList.setWidth(this.areaWidth);
      this.friendList.scrollable = true;
      this.friendList.active = false;
      this.friendList.listener = this;

      for(int i = 0; i < this.friends.size(); ++i) {
         FriendInfo friend = (FriendInfo)this.friends.elementAt(i);
         ListCell cell;
         (cell = new ListCell()).width = this.friendList.innerWidth;
         CellPanel panel;
         (panel = new CellPanel()).lineSpacing = 5;
         panel.paddingX = 2;
         panel.paddingY = 2;
         panel.font = DrawUtil.defaultFont;
         panel.drawBackground = false;
         cell.setPanel(panel);
         panel.addLabel(friend.name, 0);
         // Long names push the info text onto its own line
         if (DrawUtil.defaultFont.stringWidth(friend.name) >= this.canvasWidth / 2 - 10) {
            panel.addLabel(String.valueOf(friend.infoLabel) + friend.infoValue, 0);
         } else {
            panel.addInlineLabel(String.valueOf(friend.infoLabel) + friend.infoValue, 0).x = this.friendList.innerWidth / 2;
         }

         // The order of focusItems fixes the indices onCommand checks: send message, view, delete.
         panel.focusItems.addElement(panel.addLabel("Gửi tin nhắn", 5876190));
         LabelItem viewItem = new LabelItem(5876190, "Xem", panel.font);
         panel.addBeside(viewItem);
         // The view and delete labels get a 5 px gap on canvases narrower than 200 px and 10 px
         // otherwise.
         if (this.canvasWidth < 200) {
            viewItem.x += 5;
         } else {
            viewItem.x += 10;
         }

         panel.focusItems.addElement(panel.items.lastElement());
         LabelItem deleteItem = new LabelItem(5876190, "Xóa", panel.font);
         panel.addBeside(deleteItem);
         if (this.canvasWidth < 200) {
            deleteItem.x += 5;
         } else {
            deleteItem.x += 10;
         }

         panel.focusItems.addElement(panel.items.lastElement());
         panel.active = false;
         // The panel starts unfocused but with its first action preselected.
         panel.select(0);
         cell.setPanel(panel);
         this.friendList.add(cell);
         cell.setPanel(panel);
      }

      // A pager is added only when there are rows; an empty page shows a single placeholder item
      // instead.
      if (this.friends.size() == 0) {
         this.friendList.add(DrawUtil.createEmptyItem(this.friendList.innerWidth, (byte)(this.canvasWidth / 40)));
      } else {
         DrawUtil.addPager(this.friendList, this.canvasWidth, this.friendTotalPages, this.friendCurrentPage);
      }

      // Height is areaHeight + 25 - layoutY; with areaHeight 280 and layoutY 75 that gives 230.
      this.friendList.setBounds(this.areaX, this.layoutY, this.areaWidth, this.areaHeight + 25 - this.layoutY);
      this.friendList.active = false;
   }

   public final void buildRequestList() {
      this.requestList = new ListView();
      this.requestList.setWidth(this.areaWidth);
      this.requestList.scrollable = true;
      this.requestList.active = false;
      this.requestList.listener = this;

      // Built like the friend list but with two actions per cell: index 0 accept, index 1 reject.
      for(int i = 0; i < this.requests.size(); ++i) {
         FriendInfo friend = (FriendInfo)this.requests.elementAt(i);
         ListCell cell;
         (cell = new ListCell()).width = this.friendList.innerWidth;
         CellPanel panel;
         (panel = new CellPanel()).lineSpacing = 5;
         panel.paddingX = 2;
         panel.paddingY = 2;
         panel.font = DrawUtil.defaultFont;
         panel.drawBackground = false;
         cell.setPanel(panel);
         panel.addLabel(friend.name, 0);
         panel.addInlineLabel(String.valueOf(friend.infoLabel) + friend.infoValue, 0).x = this.friendList.innerWidth / 2;
         panel.focusItems.addElement(panel.addLabel("Thêm", 5876190));
         LabelItem rejectItem = new LabelItem(5876190, "Từ chối", panel.font);
         panel.addBeside(rejectItem);
         rejectItem.x = this.requestList.innerWidth / 2;
         panel.focusItems.addElement(panel.items.lastElement());
         panel.active = false;
         panel.select(0);
         cell.setPanel(panel);
         this.requestList.add(cell);
         cell.setPanel(panel);
      }

      if (this.requests.size() == 0) {
         this.requestList.add(DrawUtil.createEmptyItem(this.requestList.innerWidth, (byte)(this.canvasWidth / 40)));
      } else {
         DrawUtil.addPager(this.requestList, this.canvasWidth, this.requestTotalPages, this.requestCurrentPage);
      }

      this.requestList.setBounds(this.areaX, this.layoutY, this.areaWidth, this.areaHeight + 25 - this.layoutY);
      this.requestList.active = false;
   }

   /**
    * The load runs on a separate thread behind GameState's loading indicator, and the loader gets
    * this screen to call back into.
    */
   private void reloadFriends() {
      GameState.showLoading();
      (new FriendListLoader(this)).start();
   }

   private void reloadRequests() {
      GameState.showLoading();
      (new FriendRequestLoader(this)).start();
   }

   public final void onBack() {
      GameState.screenManager.nextScreen = 0;
   }

   /**
    * Static entry points used by the loader threads.
    */
   static void loadFriendsOf(FriendsScreen screen) {
      screen.loadFriends();
   }

   /**
    * Same steps as loadFriends for the request tab: fetch, then copy GameState's last paging
    * values before another load overwrites them.
    */
   static void loadRequestsOf(FriendsScreen screen) {
      screen.requests = GameState.loadFriendRequests(screen.requestPage, screen.requestPageSize);
      screen.requestTotalPages = GameState.lastTotalPages;
      screen.requestCurrentPage = GameState.lastPage;
      screen.requestPage = screen.requestCurrentPage;
   }

   /**
    * Ignores the request through GameState, then fetches the request page again in the background.
    */
   static void ignoreRequest(FriendsScreen screen, FriendInfo friend) {
      GameState.ignoreFriendRequest(friend.id);
      screen.reloadRequests();
   }
}
