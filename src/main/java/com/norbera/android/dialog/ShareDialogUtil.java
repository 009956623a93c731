/*
 * Builds ShareDialog subclasses for a gallery work, a lesson and the app itself. Each one fills
 * ShareData per platform when a share target is tapped. The gallery and lesson builders share a
 * cover image taken from the image loader's disk cache and copied under one fixed file name.
 * WeChat targets get a different share type from the other platforms.
 */
package com.norbera.android.dialog;

import android.content.Context;

import com.norbera.android.core.Constants;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.Lesson;
import com.brivezo.social.Platforms;
import com.brivezo.social.ShareData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.Utility;

public class ShareDialogUtil {

    /**
     * The same file name is reused for every share, so each copy overwrites the one before it.
     */
    private static final String SHARE_IMAGE_FILE_NAME = "temp_share_image.jpg";

    /**
     * 创建分享作品的数据
     */
    public static ShareData createShareGallery(Context context, String platform, Gallery picture) {
        // The cover URL is the disk-cache key. The cached file is copied into the app cache
        // directory and the copy's path is shared.
        String posterPath = picture.getCover();
        String imagePath = ImageLoader.getInstance().getDiscCache().get(posterPath).getAbsolutePath();
        imagePath = Utility.copyFile2CacheDir(context, imagePath, SHARE_IMAGE_FILE_NAME);

        ShareData share = new ShareData();
        share.type = ShareData.ShareType.image;
        share.imagePath = imagePath;
        share.imageUrl = picture.getCover();
        share.musicUrl = picture.getIntroVoice();
        // Both branches set the same text. Empty content gives a fixed default question, while
        // null content fails the "" test and leaves the text null.
        if (Platforms.WECHAT_MOMENTS.equals(platform)) {
            if("".equals(picture.getContent())){
                share.text = "如何引导孩子画画？";
            }else {
                share.text = picture.getContent();
            }
        } else {
            if("".equals(picture.getContent())){
                share.text = "如何引导孩子画画？";
            }else {
                share.text = picture.getContent();
            }
        }
        // WeChat and Moments get the audio type, which uses the work's intro voice as musicUrl.
        // Other platforms keep the image type.
        if (Platforms.WECHAT.equals(platform) || Platforms.WECHAT_MOMENTS.equals(platform)) {

            share.type = ShareData.ShareType.audio;
        }
        // All four link fields point at the same page, with the work id appended.
        share.url = "http://203.0.113.10:8081/babyweb/g4.jsp?id=" + picture.getId();
        share.titleUrl = "http://203.0.113.10:8081/babyweb/g4.jsp?id=" + picture.getId();
        share.link = "http://203.0.113.10:8081/babyweb/g4.jsp?id=" + picture.getId();
        share.siteUrl ="http://203.0.113.10:8081/babyweb/g4.jsp?id="+picture.getId();
        return share;
    }

    public static ShareDialog<Gallery> createSharePicture(final Context context, Gallery picture) {
        // The subclass captures the context. The Gallery it shares is the one later given to
        // share(T).
        ShareDialog<Gallery> dialog = new ShareDialog<Gallery>(context) {
            @Override
            protected ShareData createShareData(String platform, Gallery picture) {
                return createShareGallery(context, platform, picture);
            }
        };
        return dialog;
    }

    public static ShareDialog<Lesson> createShareLesson(final Context context, Lesson lesson){
        ShareDialog<Lesson> dialog = new ShareDialog<Lesson>(context){
            @Override
            protected ShareData createShareData(String platform, Lesson lesson) {
                // Same cover-image steps as createShareGallery, overwriting the same cache file.
                String posterPath = lesson.getCover();
                String imagePath = ImageLoader.getInstance().getDiscCache().get(posterPath).getAbsolutePath();
                imagePath = Utility.copyFile2CacheDir(context, imagePath, SHARE_IMAGE_FILE_NAME);

                ShareData share = new ShareData();
                share.type = ShareData.ShareType.image;
                share.imagePath = imagePath;
                share.imageUrl = lesson.getCover();

                if (Platforms.WECHAT_MOMENTS.equals(platform)) {
                } else {
                }
                // WeChat targets get a webpage share. Other platforms get an image.
                if (Platforms.WECHAT.equals(platform) || Platforms.WECHAT_MOMENTS.equals(platform)) {
                    share.type = ShareData.ShareType.webpage;
                }
                // QZone overwrites this fixed site name with the app name when the share runs.
                share.site = "宝贝计画APP";
                share.titleUrl = "http://203.0.113.10:8081/babyweb/g8.jsp?id="+lesson.getId();
                share.url = "http://203.0.113.10:8081/babyweb/g8.jsp?id="+lesson.getId();
                share.link = "http://203.0.113.10:8081/babyweb/g8.jsp?id="+lesson.getId();
                share.siteUrl ="http://203.0.113.10:8081/babyweb/g8.jsp?id="+lesson.getId();
                return share;
            }
        };
        return dialog;

    }

    public static ShareDialog<Constants> createShareApp(final Context context, Constants data){
        ShareDialog<Constants> dialog = new ShareDialog<Constants>(context){
            @Override
            protected ShareData createShareData(String platform, Constants data) {
                // The Constants argument is not read. Every platform gets the same fixed
                // invitation with a store link appended.
                String content = "快来加入宝贝计画吧！";
                String url = "http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
                ShareData shareData = new ShareData();
                // content and text hold the same message, so a platform that reads either field
                // gets the link.
                shareData.content = content + url;
                shareData.text = "快来加入宝贝计画吧！" + url;
                shareData.type = ShareData.ShareType.text;
                if (Platforms.WECHAT_MOMENTS.equals(platform)) {
                } else {
                }
                // WeChat targets get the webpage type. Other platforms share plain text.
                if (Platforms.WECHAT.equals(platform) || Platforms.WECHAT_MOMENTS.equals(platform)) {
                    shareData.type = ShareData.ShareType.webpage;
                }
                return shareData;
            }
        };
        return dialog;

    }

}
