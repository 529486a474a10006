// Stand-in for the app's backend (the real one can't be had here): upload credentials and a minimal path-style S3.
package com.bralevik.stubs.server;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/** Buckets and objects in memory. Signatures are not checked; aws-chunked bodies are decoded. */
final class S3 {
    private static final Set<String> BACKEND_ROOTS = Set.of("accounts", "authorities", "reports", "maps", "_test");

    private static final class Obj {
        byte[] bytes;
        String contentType, etag;
        Instant modified;
    }

    private final StubServer s;
    private final Map<String, TreeMap<String, Obj>> buckets = new HashMap<>();

    S3(StubServer s) { this.s = s; }

    /** ApiPhotoUploadInfo: the bucket, a fresh folder and dummy temporary credentials. */
    JsonObject credentials() {
        String id = UUID.randomUUID().toString().replace("-", "");
        return Json.of("bucket", s.data.get("s3Bucket").getAsString(), "folder", "reports/" + id.substring(0, 12),
            "credentials", Json.of("accessKeyId", "ASIASTUB" + id.substring(0, 12).toUpperCase(), "secretAccessKey", id + id,
                "sessionToken", "stub-session-" + id, "expiration", Json.iso(s.now().plus(Duration.ofHours(1)))));
    }

    boolean exists(String bucket, String key) {
        return bucket != null && key != null && buckets.containsKey(bucket) && buckets.get(bucket).containsKey(key);
    }

    Http.Reply route(Http.Request r) {
        if (r.segs.length == 0 || BACKEND_ROOTS.contains(r.segs[0])) return null;
        String bucket = r.segs[0];
        TreeMap<String, Obj> objects = buckets.get(bucket);
        if (r.segs.length == 1) {
            switch (r.method) {
                case "PUT":
                    buckets.putIfAbsent(bucket, new TreeMap<>());
                    return empty(200).header("Location", "/" + bucket);
                case "HEAD":
                    return objects == null ? error(404, "NoSuchBucket", bucket, null) : empty(200).header("x-amz-bucket-region", "us-east-1");
                case "GET":
                    if (objects == null) return error(404, "NoSuchBucket", bucket, null);
                    // Unlike S3's ListObjects, this listing ignores every query parameter, such as
                    // prefix, delimiter, max-keys or continuation-token. It returns all keys in
                    // key order and always reports IsTruncated false, whereas S3 pages results at
                    // 1000 keys.
                    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
                        .append("<Name>").append(xml(bucket)).append("</Name><Prefix></Prefix><KeyCount>").append(objects.size())
                        .append("</KeyCount><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
                    objects.forEach((k, o) -> x.append("<Contents><Key>").append(xml(k)).append("</Key><LastModified>")
                        .append(Json.iso(o.modified)).append("</LastModified><ETag>&quot;").append(o.etag).append("&quot;</ETag><Size>")
                        .append(o.bytes.length).append("</Size><StorageClass>STANDARD</StorageClass></Contents>"));
                    return new Http.Reply(200, x.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8), "application/xml");
                // Any other bucket method, DELETE included, gives 405 in this stub, whereas S3
                // deletes an empty bucket.
                default:
                    return error(405, "MethodNotAllowed", bucket, null);
            }
        }
        String key = r.path.substring(r.path.indexOf('/', 1) + 1);
        if (objects == null) return error(404, "NoSuchBucket", bucket, key);
        Obj o = objects.get(key);
        switch (r.method) {
            case "PUT":
                o = new Obj();
                o.bytes = isChunked(r) ? dechunk(r.body) : r.body;
                o.contentType = r.headers.getFirst("Content-Type") == null ? "application/octet-stream" : r.headers.getFirst("Content-Type");
                o.etag = md5(o.bytes);
                o.modified = s.now();
                objects.put(key, o);
                return empty(200).header("ETag", "\"" + o.etag + "\"");
            case "GET":
            case "HEAD":
                if (o == null) return error(404, "NoSuchKey", bucket, key);
                return new Http.Reply(200, o.bytes, o.contentType).header("ETag", "\"" + o.etag + "\"")
                    .header("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(o.modified.atZone(java.time.ZoneOffset.UTC)));
            // DELETE of an object also gives 405 here, unlike S3, which removes the object.
            default:
                return error(405, "MethodNotAllowed", bucket, key);
        }
    }

    private static boolean isChunked(Http.Request r) {
        String sha = r.headers.getFirst("x-amz-content-sha256"), enc = r.headers.getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"));
    }

    /** Decodes "hex-size;chunk-signature=...\r\n<data>\r\n" chunks. */
    static byte[] dechunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int eol = i;
            while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
            if (eol + 1 >= b.length) break;
            String head = new String(b, i, eol - i, StandardCharsets.US_ASCII);
            int semi = head.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
            i = eol + 2;
            if (size == 0) break;
            out.write(b, i, Math.min(size, b.length - i));
            i += size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Http.Reply empty(int status) { return new Http.Reply(status, new byte[0], null); }

    private static Http.Reply error(int status, String code, String bucket, String key) {
        // The Message element only repeats the code, where S3 sends a readable description of the
        // error.
        String x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code + "</Message><BucketName>"
            + xml(bucket) + "</BucketName>" + (key == null ? "" : "<Key>" + xml(key) + "</Key>") + "<RequestId>"
            + UUID.randomUUID() + "</RequestId></Error>";
        return new Http.Reply(status, x.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private static String xml(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
