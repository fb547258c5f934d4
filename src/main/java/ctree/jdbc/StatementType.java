package ctree.jdbc;

/**
 * Marker interface of the driver; its implementors use none of its constants.
 */
interface StatementType {
}
