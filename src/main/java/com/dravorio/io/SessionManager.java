/*
 * Reassembles chunked network messages and routes each finished message to a handler method chosen
 * by its command value. Chunks enter through storeFrame, which copies them into a per-command
 * buffer and, once enough bytes have arrived, passes a new Packet to dispatchFrame. dispatchFrame
 * handles command 29 at once on the calling thread and posts every other packet to the libGDX
 * render thread, where dispatch selects the handler call. The partial buffers, kept in one map
 * keyed by command id, are the state shared across calls, and each entry lives only until its
 * message is dispatched or rejected.
 */
package com.dravorio.io;

import network.Packet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.FrameData;
import com.dravorio.io.handle.MessageHandler;

public class SessionManager {
   /**
    * Created on the first getInstance call; the posted runnable in dispatchFrame reaches dispatch
    * through this same instance.
    */
   private static SessionManager instance;
   private final MessageHandler handler = MessageHandler.getInstance();
   /**
    * Holds at most one message being assembled per command id; a second message with the same id
    * can only start after the first is dispatched or dropped.
    */
   private final ObjectMap<Integer, FrameData> handles = new ObjectMap<>();
   private final Queue<Packet> queue = new Queue<>();

   public static SessionManager getInstance() {
      if (instance == null) {
         instance = new SessionManager();
      }

      return instance;
   }

   /**
    * Runs on the render thread, since dispatchFrame posts it there; an exception from any handler
    * is printed and stops further work on that packet.
    */
   private void dispatch(Packet packet) {
      try {
         // A value with no case falls through with no handler call, and only the dispose step
         // after the switch runs.
         switch(packet.getValue()) {
            case 1:
               this.handler.processCommand1(packet);
               break;
            case 2:
               this.handler.processCommand2(packet);
               break;
            case 3:
               this.handler.processCommand3(packet);
               break;
            case 4:
               this.handler.processCommand4(packet);
               break;
            case 5:
               this.handler.processCommand5(packet);
               break;
            case 6:
               // The connecting flag is raised only while closeConnection runs and is cleared
               // right after.
               GameWorld.connecting = true;
               GameSession.session.closeConnection();
               GameWorld.connecting = false;
               // The handler call is posted again instead of run here, so it runs after this
               // runnable returns; a failure inside it is ignored.
               Gdx.app.postRunnable(new Runnable() {
                  public void run() {
                     try {
                        SessionManager.this.handler.processCommand6(packet);
                     } catch (Exception ignored) {
                     }

                  }
               });
               break;
            case 7:
               this.handler.processCommand7(packet);
               break;
            case 10:
               this.handler.processCommand10(packet);
               break;
            case 12:
               // Posted for the same reason as case 6, after the current runnable finishes; its
               // exceptions are ignored.
               Gdx.app.postRunnable(new Runnable() {
                  public void run() {
                     try {
                        SessionManager.this.handler.processCommand12(packet);
                     } catch (Exception ignored) {
                     }

                  }
               });
               break;
            case 13:
               this.handler.processCommand13(packet);
               break;
            case 14:
               this.handler.processCommand14(packet);
               break;
            case 15:
               // These four version commands log a line before their handler runs.
               System.out.println("Read version game");
               this.handler.processCommand15(packet);
               break;
            case 16:
               System.out.println("Read version map");
               this.handler.processCommand16(packet);
               break;
            case 17:
               System.out.println("Read version item");
               this.handler.processCommand17(packet);
               break;
            case 18:
               System.out.println("Read version skill");
               this.handler.processCommand18(packet);
               break;
            case 19:
               // Commands 19 and 29 go to differently named handler methods; every other numbered
               // case calls the processCommand method with its own number.
               this.handler.readStringsAndPost(packet);
               break;
            case 20:
               this.handler.processCommand20(packet);
               break;
            case 21:
               this.handler.processCommand21(packet);
               break;
            case 22:
               this.handler.processCommand22(packet);
               break;
            case 23:
               this.handler.processCommand23(packet);
               break;
            case 24:
               this.handler.processCommand24(packet);
               break;
            case 25:
               this.handler.processCommand25(packet);
               break;
            case 26:
               this.handler.processCommand26(packet);
               break;
            case 27:
               this.handler.processCommand27(packet);
               break;
            case 28:
               this.handler.processCommand28(packet);
               break;
            case 29:
               this.handler.readItemMapData(packet);
               break;
            case 30:
               this.handler.processCommand30(packet);
               break;
            case 31:
               this.handler.processCommand31(packet);
               break;
            case 32:
               this.handler.processCommand32(packet);
               break;
            case 33:
               this.handler.processCommand33(packet);
               break;
            case 34:
               this.handler.processCommand34(packet);
               break;
            case 35:
               this.handler.processCommand35(packet);
               break;
            case 36:
               this.handler.processCommand36(packet);
               break;
            case 37:
               this.handler.processCommand37(packet);
               break;
            case 38:
               // Both this case and case 76 start the session themselves and then open a panel,
               // with no handler call; this one opens the player creation panel.
               GameSession.session.startSession();
               GameSession.session.getPanels().panelManager.showPanel(PopupType.CREATE_PLAYER_PANEL);
               break;
            case 39:
               this.handler.processCommand39(packet);
               break;
            case 40:
               this.handler.processCommand40(packet);
               break;
            case 41:
               this.handler.processCommand41(packet);
               break;
            case 42:
               this.handler.processCommand42(packet);
               break;
            case 43:
               this.handler.processCommand43(packet);
               break;
            case 44:
               this.handler.processCommand44(packet);
               break;
            case 45:
               this.handler.processCommand45(packet);
               break;
            case 46:
               this.handler.processCommand46(packet);
               break;
            case 47:
               this.handler.processCommand47(packet);
               break;
            case 48:
               this.handler.processCommand48(packet);
               break;
            case 49:
               this.handler.processCommand49(packet);
               break;
            case 50:
               this.handler.processCommand50(packet);
               break;
            case 51:
               this.handler.processCommand51(packet);
               break;
            case 52:
               this.handler.processCommand52(packet);
               break;
            case 53:
               this.handler.processCommand53(packet);
               break;
            case 54:
               this.handler.processCommand54(packet);
               break;
            case 55:
               this.handler.processCommand55(packet);
               break;
            case 56:
               this.handler.processCommand56(packet);
               break;
            case 57:
               this.handler.processCommand57(packet);
               break;
            case 59:
               this.handler.processCommand59(packet);
               break;
            case 60:
               this.handler.processCommand60(packet);
               break;
            case 61:
               this.handler.processCommand61(packet);
               break;
            case 62:
               this.handler.processCommand62(packet);
               break;
            case 63:
               this.handler.processCommand63(packet);
               break;
            case 64:
               this.handler.processCommand64(packet);
               break;
            case 65:
               this.handler.processCommand65(packet);
               break;
            case 66:
               this.handler.processCommand66(packet);
               break;
            case 67:
               this.handler.processCommand67(packet);
               break;
            case 68:
               this.handler.processCommand68(packet);
               break;
            case 69:
               this.handler.processCommand69(packet);
               break;
            case 70:
               this.handler.processCommand70(packet);
               break;
            case 71:
               this.handler.processCommand71(packet);
               break;
            case 72:
               this.handler.processCommand72(packet);
               break;
            case 73:
               this.handler.processCommand73(packet);
               break;
            case 74:
               this.handler.processCommand74(packet);
               break;
            case 75:
               this.handler.processCommand75(packet);
               break;
            case 76:
               // Same steps as case 38, but it opens the login panel.
               GameSession.session.startSession();
               GameSession.session.getPanels().panelManager.showPanel(PopupType.LOGIN_PANEL);
               break;
            case 78:
               this.handler.processCommand78(packet);
               break;
            case 79:
               this.handler.processCommand79(packet);
               break;
            case 80:
               this.handler.processCommand80(packet);
               break;
            case 81:
               this.handler.processCommand81(packet);
               break;
            case 82:
               this.handler.processCommand82(packet);
               break;
            case 83:
               this.handler.processCommand83(packet);
               break;
            case 85:
               this.handler.processCommand85(packet);
         }

         // after the handlers' runnables that still read it on the render thread
         Gdx.app.postRunnable(packet::dispose);
      } catch (Exception e) {
         // The dispose step sits inside the try block, so it is skipped if a handler throws.
         e.printStackTrace();
      }

   }

   // Collects chunks per id and dispatches the assembled payload once all bytes have arrived.
   public void storeFrame(final PacketInfo frame) {
      // frame.y is the total message length, frame.x the offset of this chunk and frame.data its
      // bytes; a chunk with no data or a negative offset or length is ignored and leaves any
      // partial buffer as it was.
      if (frame.data == null || frame.y < 0 || frame.x < 0) {
         return;
      }

      // The first chunk seen for a command sets the buffer size from its frame.y, and later chunks
      // must declare the same total.
      FrameData frameData1 = (FrameData)this.handles.get(frame.cmd);
      if (frameData1 == null) {
         frameData1 = new FrameData();
         this.handles.put(frame.cmd, frameData1);
         frameData1.id = frame.cmd;
         frameData1.frameData = new byte[frame.y];
      }

      // A chunk that changes the declared length or would run past the buffer end discards the
      // whole partial message. Example: with y = 10, a 4-byte chunk at x = 8 fails because 8 > 10
      // - 4 = 6. The bound is written as a subtraction so a large x cannot overflow when added to
      // the chunk length.
      if (frame.y != frameData1.frameData.length
            || frame.data.length > frameData1.frameData.length
            || frame.x > frameData1.frameData.length - frame.data.length) {
         this.handles.remove(frame.cmd);
         return;
      }

      System.arraycopy(frame.data, 0, frameData1.frameData, frame.x, frame.data.length);
      // position sums chunk lengths rather than tracking which offsets were filled, so completion
      // depends only on the summed lengths.
      frameData1.position += frame.data.length;
      // Example: with y = 10, chunks of 6 and 4 bytes bring position to 10 and trigger dispatch on
      // the second chunk.
      if (frameData1.position >= frame.y) {
         // The command id is narrowed to a byte for the Packet constructor.
         Packet cmd = new Packet((byte)frameData1.id, frameData1.frameData);
         this.dispatchFrame(cmd);
         // The entry is removed after dispatch so the next message with this id gets a fresh
         // buffer of its own declared size.
         this.handles.remove(frame.cmd);
      }

   }

   public void dispatchFrame(final Packet packet) {
      // The handler's world reference is filled in from the current session the first time any
      // packet is dispatched, before its handler methods run.
      if (this.handler.instance == null) {
         this.handler.instance = GameSession.session.getGameWorld();
      }

      // Command 29 is handled directly on the calling thread; everything else goes to the render thread.
      if (packet.getValue() == 29) {
         try {
            this.handler.readItemMapData(packet);
         } catch (Exception ignored) {
         }
      } else {
         // dispatch is reached through getInstance, so it runs on the render thread against the
         // same instance that assembled the packet.
         Gdx.app.postRunnable(new Runnable() {
            public void run() {
               SessionManager.getInstance().dispatch(packet);
            }
         });
      }

   }
}
