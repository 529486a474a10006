// Stand-in for ObjectBox's Transaction (io.objectbox:objectbox-java); the in-memory store needs none.
package io.objectbox;

public class Transaction {
}
