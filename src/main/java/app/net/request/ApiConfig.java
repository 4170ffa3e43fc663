/*
 * Holds the server base addresses and six numeric cloud IDs as mutable static fields, so any class
 * can read them or reassign them at runtime.
 */
package app.net.request;

/**
 * Api config for server.
 */
public class ApiConfig {

    public static String baseUrl = "https://api.example";
    public static String faccoreUrl = "http://service.example";

    public static int cloudIdFirst = 105005;
    public static int cloudIdSecond = 105007;
    public static int cloudIdThird = 105009;
    public static int cloudIdFourth = 107766;
    public static int cloudIdFifth = 107988;
    public static int cloudIdSixth = 116119;

}
