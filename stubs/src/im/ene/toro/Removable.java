/*
 * Stands in for Toro's Removable (im.ene.toro), which no registry serves: something that can be
 * let go of.
 */
package im.ene.toro;

public interface Removable {

	void remove() throws Exception;
}
