/*
 * Empty class whose instances carry no data, only their type.
 */
package tp.qooeiryz.phone.entity;

public class RefshEvent {
}
