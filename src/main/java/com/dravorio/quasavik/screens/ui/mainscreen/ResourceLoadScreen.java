/*
 * Shows a popup that downloads a queued set of resource archives, unpacks each into external
 * storage and then opens the login panel. A caller first hands over the queue, total byte count
 * and version through setPendingCallbacks; pressing the panel's button then starts a scheduled
 * task that drains the queue. Progress text written by the download callback is read by the
 * panel's draw method each frame. The busy flag and the queue are shared between the button
 * handler and the task. The flag is cleared on the GL thread once the task ends, even if it
 * throws.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Queue;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.Scheduler;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.Downloader;
import com.dravorio.quasavik.utils.GameFiles;
import com.dravorio.quasavik.utils.GameUtils;
import config.GameConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Popup of type DOWNLOAD_RESOURCES_PANEL whose UI is built once in the constructor.
 */
public class ResourceLoadScreen extends MainScreenPopup {
     /**
      * Total expected bytes, used as the progress ceiling and shown as the size in the status
      * text.
      */
     private int fileCount;
     /**
      * Null until setPendingCallbacks is called, and emptied by the task as entries are taken.
      */
     private Queue<Downloads.Callback> pendingCallbacks;
     private String resourceVersion;
     /**
      * Bytes reported so far in the current run, reset when a run starts.
      */
     private int downloadedCount;
     /**
      * Drawn under the panel every frame, so it is only replaced whole and never built up in
      * place.
      */
     private String statusText = "";
     /**
      * True from the start of a run until the task's final posted runnable, so extra clicks do
      * nothing meanwhile.
      */
     private boolean downloading;

     public ResourceLoadScreen(CanvasRenderer renderer) {
          super(renderer, PopupType.DOWNLOAD_RESOURCES_PANEL);
          buildUi();
     }

     /**
      * Starts a run only when idle and work is queued, then schedules it with zero delay.
      */
     private void processNextDownload() {
          if (downloading || pendingCallbacks == null || pendingCallbacks.isEmpty()) {
               return;
          }
          downloading = true;
          // Restarting from zero means a second run after a partial one counts its bytes afresh.
          downloadedCount = 0;
          Scheduler.schedule(new Runnable() {
               @Override
               public void run() {
                    try {
                         boolean fetched = true;
                         // Entries are removed before use, so an entry that fails or is skipped is
                         // not retried in this run.
                         while (!pendingCallbacks.isEmpty()) {
                              Downloads.Callback callback = pendingCallbacks.removeFirst();
                              final FileHandle file = GameFiles.externalFile("temp/" + callback.name);
                              // Entries whose name would resolve outside the temp folder are
                              // skipped without clearing fetched, so they do not stop the version
                              // being recorded.
                              if (!isInsideFolder(GameFiles.externalFile("temp"), file)) {
                                   continue;
                              }
                               Downloader.download(callback.getUrl(), 3, file, new Downloader.ProgressCallback() {
                                    @Override
                                    public void onProgress(int progress) {
                                         downloadedCount += progress;
                                         // Reports can add up past the total, so the value is
                                         // capped: with fileCount 1000, reports of 600 and 600
                                         // give 1000, not 1200.
                                         if (downloadedCount > fileCount) {
                                              downloadedCount = fileCount;
                                         }
                                         statusText = "Tải dữ liệu " +
                                              GameUtils.formatBytes(downloadedCount) + "/" +
                                              GameUtils.formatBytes(fileCount);
                                    }
                               });
                              // a file that didn't come is neither unpacked nor counted as had
                              if (!file.exists()) {
                                   fetched = false;
                                   continue;
                              }
                              // Extract the downloaded archive, then remove it
                              GameFiles.unzip(file, "");
                              // The archive is removed only after unzipping; a missing file never
                              // reaches this step.
                              file.delete();
                         }
                         // unrecorded, the pack is offered again on the next link
                         if (fetched) GameFiles.writeExternal("version/resources", resourceVersion.getBytes());
                         // skeletons read from the old files are forgotten, and the panel changes on the GL thread
                         Gdx.app.postRunnable(() -> {
                              SpineLoader.init();
                              GameApp.instance.getMainScreen().panelManager.showPanel(PopupType.LOGIN_PANEL);
                         });
                    } finally {
                         // a task that stopped short frees the button for what is left
                         Gdx.app.postRunnable(() -> downloading = false);
                    }
               }
          }, 0, TimeUnit.MILLISECONDS);
     }

     /**
      * Compares canonical paths, so "..", "." and symbolic links are resolved before the check; a
      * path that cannot be resolved counts as outside.
      */
     private static boolean isInsideFolder(FileHandle base, FileHandle file) {
          try {
               String basePath = base.file().getCanonicalPath();
               String path = file.file().getCanonicalPath();
               // The separator keeps a sibling such as temp2/a.zip from matching base temp, and
               // the base folder itself does not count as inside.
               return path.startsWith(basePath + File.separator);
          } catch (IOException e) {
               return false;
          }
     }

     /**
      * Must be called before the button is pressed; it only stores the values and sets the initial
      * size text, and does not start anything.
      */
     public void setPendingCallbacks(Queue<Downloads.Callback> callbacks, int fileCount, String version) {
          pendingCallbacks = callbacks;
          this.fileCount = fileCount;
          resourceVersion = version;
          statusText = "Tải dữ liệu " + GameUtils.formatBytes(fileCount);
     }

     /**
      * Builds the background panel, the animated logo and the download button, placing the child
      * actors in panel coordinates.
      */
     private void buildUi() {
          CanvasTable panel = new CanvasTable(renderer) {
               private CachedTexture background = CachedTexture.get("ui/45");

               @Override
               public void draw(Batch batch, float parentAlpha) {
                    // The background and status text are drawn before super.draw, so child actors
                    // such as the button appear on top of them.
                    renderer.drawAssetSizedAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.drawTextLine(FontConfig.critFont, statusText,
                         getX() + 543, getY() + 226, Alignment.A_8, 24, "#8B4E23");
                    super.draw(batch, parentAlpha);
               }
          };
          panel.setSize(1009, 379);
          panel.setPosition(GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 1.7f, 1);
          addActor(panel);

          SkeletonActor titleSpine = new SkeletonActor();
          titleSpine.setRenderer(renderer.getSkeletonRenderer());
          SpineLoader.Parts logo = SpineLoader.load("ui/logo", 100, new SpineLoader.Options());
          titleSpine.setSkeleton((Skeleton) logo.skeleton);
          titleSpine.setAnimationState((AnimationState) logo.state);
          titleSpine.getAnimationState().setAnimation(0, "animation", true);
          titleSpine.setPosition(panel.getWidth() / 1.85f, panel.getHeight() - 50, 2);
          panel.addActor(titleSpine);

          Actor downloadButton = new TextButton("Tải", renderer) {
               private TextureSet buttonTextures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

               @Override
               protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text,
                         getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                         Alignment.A_5, 24, Color.WHITE);
               }

               @Override
               protected void drawBackground() {
                    // A pressed button is tinted gray, and the colour is reset afterwards so later
                    // drawing is not tinted.
                    if (isPressed()) {
                         renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(buttonTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
               }
          };
          downloadButton.setSize(169, 63);
          downloadButton.setPosition(458, 142);
          panel.addActor(downloadButton);
          downloadButton.addListener(new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                    // Repeated clicks are harmless because processNextDownload returns early while
                    // a run is active or nothing is queued.
                    processNextDownload();
               }
          });
     }
}
