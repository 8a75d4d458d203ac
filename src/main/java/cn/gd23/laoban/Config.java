/*
 * Holds two key strings, keyPublic and keyprivte, as public static fields that are not final, so
 * any class can read them or reassign them at run time.
 */
package cn.gd23.laoban;

public class Config {
    public static  String keyPublic="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApY2RDD2BMvYkYzDMzwjcubdhAr1aDgV03oHy2jCIh3RdYtIFFKKJAKvd5fPvcQWNRv53NEYfA0jpnqI5j2L8qaoLm2DcPnJN4M7n3WW6KgNrcIx31bqvhsZcreWTiwq8QCqlOJJ+gWy+BRgtTFpXLspGBuBERFUzpC3RQzTibwAklNVYesYxGwnTrobmV3D3i+caf6hTyQDJWhKKhdt8T+7SKV7bzklCQFesrJeihqDYqXp2L2EXSwPytUtcvor5a3ImfpFAhLkEK7eMxSMuoF97cNzffIPNPs9/xQE1/4uLU01H4wCDP3zJ3UTw9GUmD9i127mhhm/VtXeXqC+5twIDAQAB";
    public static  String keyprivte="YOUR_RSA_PRIVATE_KEY";
}
