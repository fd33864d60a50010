package credential;

public final class FilterModel {
    public static int requestCode;
}
