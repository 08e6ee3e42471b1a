/*
 * Gives the game one per-platform base directory inside libGDX external storage and offers helpers
 * to read, write and check files there and in internal and local storage. The same base name is
 * joined to every relative path by externalFile, pathOf, unzip and clearAndExit, so they all
 * resolve to one tree. unzip extracts an archive into a subfolder of that tree and also applies a
 * list of deletions carried in the archive. The nested handle type serves an in-memory byte array
 * wherever a FileHandle is expected.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.dravorio.quasavik.Scheduler;
import com.dravorio.quasavik.ByteTransform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GameFiles {
   public static final String BASE_INFO_DIR = "base_info";

   /**
    * Picks the base directory name from the running platform type; any platform not listed uses
    * the same name as Android.
    */
   private static String getBaseDir() {
      switch(Gdx.app.getType()) {
      case Android:
    	   // relative: Gdx.files.external puts it under the external storage path
    	   return "Tinh Linh Khởi Nguyên";
      case iOS:
         return "TinhLinhKhoiNguyen";
      case Desktop:
         return "AppData/LocalLow/Tinh Linh Khởi Nguyên";
      default:
         return "Tinh Linh Khởi Nguyên";
      }
   }

   /**
    * The result is the base directory plus "/" plus the given path, the same string pathOf
    * returns, wrapped as an external handle.
    */
   public static FileHandle externalFile(String relativePath) {
      String path = getBaseDir() + "/" + relativePath;
      return Gdx.files.external(path);
   }

   /**
    * Reads the external file at the same relative path, passes its bytes through
    * ByteTransform.apply and writes the result to a plain FileHandle built from that path,
    * overwriting it; if the external file is missing, the transform receives an empty array.
    */
   public static FileHandle createFile(String direction) {
      FileHandle localFile = new FileHandle(direction);
      byte[] data = readExternalBytes(direction);
      byte[] converted = ByteTransform.apply(data);
      boolean append = false;
      localFile.writeBytes(converted, append);
      return localFile;
   }

   /**
    * A missing file gives an empty array rather than null, so callers cannot tell a missing file
    * from an empty one.
    */
   public static byte[] readExternalBytes(String relativePath) {
      FileHandle file = externalFile(relativePath);
      return file.exists() ? file.readBytes() : new byte[0];
   }

   /**
    * A null handle is treated like a missing file and also gives an empty array.
    */
   public static byte[] readBytesOrEmpty(FileHandle file) {
      return file != null && file.exists() ? file.readBytes() : new byte[0];
   }

   /**
    * Null data writes nothing and leaves any existing file as it is; otherwise the file is
    * overwritten, not appended to.
    */
   public static void writeExternal(String relativePath, byte[] data) {
      if (data != null) {
         boolean append = false;
         externalFile(relativePath).writeBytes(data, append);
      }
   }

   /**
    * The path is checked under the same base directory that externalFile adds.
    */
   public static boolean externalExists(String relativePath) {
      return externalFile(relativePath).exists();
   }

   public static boolean internalExists(String assetPath) {
      return Gdx.files.internal(assetPath).exists();
   }

   public static boolean localExists(String relativePath) {
      return Gdx.files.local(relativePath).exists();
   }

   /**
    * Builds the same path that externalFile resolves, without creating a handle.
    */
   public static String pathOf(String relativePath) {
      return getBaseDir() + "/" + relativePath;
   }

   /**
    * The returned handle stores the array itself, so later changes to that array show up in what
    * it reads.
    */
   public static FileHandle wrapBytes(byte[] data) {
      return new ResourceKeys(data);
   }

   public static final Preferences preferences(String name) {
      return Gdx.app.getPreferences(name);
   }

   /**
    * The output directory is created first because isWithin compares canonical paths against it.
    * Every failure is caught at the end, so the caller gets no error signal.
    */
   public static void unzip(FileHandle file, String dir) {
      try {
         FileHandle outDir = Gdx.files.external(getBaseDir() + "/" + dir);
         if (!outDir.exists()) {
            outDir.mkdirs();
         }

         InputStream is = file.read();

         try {
            ZipInputStream zis = new ZipInputStream(is);

            try {
               for(ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  // An empty dir avoids a doubled slash: with dir "" the entry "a/b.png" becomes
                  // base/a/b.png, and with dir "maps" it becomes base/maps/a/b.png.
                  String filePath = (dir.isEmpty() ? getBaseDir() : getBaseDir() + "/" + dir) + "/" + entry.getName();
                  // Entries whose resolved path falls outside outDir, for example names containing
                  // "..", are skipped; closeEntry moves the stream on to the next entry.
                  if (!isWithin(outDir, Gdx.files.external(filePath))) {
                     zis.closeEntry();
                     continue;
                  }

                  if (entry.isDirectory()) {
                     Gdx.files.external(filePath).mkdirs();
                  } else if ("__deleted__.txt".equals(entry.getName())) {
                     // This entry lists, one per line, paths to delete from the target directory
                     ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     // The whole list entry is buffered before it is split, because the lines can
                     // only be handled once all the text has been read.
                     byte[] buffer = new byte[4096];

                     int len;
                     while((len = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                     }

                     String content = new String(baos.toByteArray(), StandardCharsets.UTF_8);
                     // Splitting on an optional carriage return handles both "\n" and "\r\n" line
                     // endings.
                     String[] lines = content.split("\\r?\\n");
                     int lineCount = lines.length;

                     for(int i = 0; i < lineCount; ++i) {
                        String line = lines[i];
                        if (line != null) {
                           line = line.trim();
                           if (!line.isEmpty()) {
                              String targetPath = getBaseDir() + "/" + dir + "/" + line;
                              FileHandle target = Gdx.files.external(targetPath);

                              try {
                                 // Only paths inside outDir that exist are deleted; an exception
                                 // for one line is swallowed so the remaining lines are still
                                 // processed.
                                 if (isWithin(outDir, target) && target.exists()) {
                                    if (target.isDirectory()) {
                                       target.deleteDirectory();
                                    } else {
                                       target.delete();
                                    }
                                 }
                              } catch (Exception ignored) {
                              }
                           }
                        }
                     }
                  } else {
                     FileHandle extracted = Gdx.files.external(filePath);
                     // Parent folders are created because an archive can list a file without a
                     // separate directory entry for its folder.
                     extracted.parent().mkdirs();

                     // Each file is written through its java.io File, overwriting any existing
                     // file.
                     try (FileOutputStream fos = new FileOutputStream(extracted.file())) {
                        byte[] buffer = new byte[4096];

                        int len;
                        while((len = zis.read(buffer)) != -1) {
                           fos.write(buffer, 0, len);
                        }
                     }
                  }

                  zis.closeEntry();
               }
            } catch (Throwable zipError) {
               // Closes the zip stream when an entry fails; a failure while closing is attached as
               // suppressed so the original error is the one rethrown.
               try {
                  zis.close();
               } catch (Throwable closeError) {
                  zipError.addSuppressed(closeError);
               }

               throw zipError;
            }

            zis.close();
         } catch (Throwable streamError) {
            // Same close-and-rethrow pattern for the raw input stream.
            if (is != null) {
               try {
                  is.close();
               } catch (Throwable closeError) {
                  streamError.addSuppressed(closeError);
               }
            }

            throw streamError;
         }

         if (is != null) {
            is.close();
         }

         System.out.println("done unzip");
      } catch (Exception e) {
    	  // Errors are only printed, and any files already extracted or deleted before the failure
    	  // stay as they are.
    	  e.printStackTrace();
      }

   }

   /**
    * Canonical paths resolve ".." and symbolic links before comparing. The separator suffix stops
    * a sibling with a longer name from matching: base "/x/data" does not contain "/x/data2/f". An
    * IOException counts as outside.
    */
   private static boolean isWithin(FileHandle base, FileHandle target) {
      try {
         String basePath = base.file().getCanonicalPath();
         String targetPath = target.file().getCanonicalPath();
         return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Scheduled tasks are stopped before the whole base directory is deleted, and the app exits last.
    */
   public static void clearAndExit() {
      Scheduler.shutdown();
      Gdx.files.external(getBaseDir()).deleteDirectory();
      Gdx.app.exit();
   }

   /**
    * A FileHandle with no backing File; read is overridden, so each call returns a new stream
    * starting at the beginning of the same array.
    */
   public static class ResourceKeys extends FileHandle {
      byte[] bytes;

      public ResourceKeys(byte[] data) {
         super((File)null);
         this.bytes = data;
      }

      @Override
      public InputStream read() {
         return new ByteArrayInputStream(this.bytes);
      }
   }
}
