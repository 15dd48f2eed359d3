package cc.selderix.utils.ui;

/**
 * Picture dialog utilities. Choosing and cropping a picture is done by
 * {@link CutPicDialogUtils}.
 */
public class PicDialogUtils {
}
