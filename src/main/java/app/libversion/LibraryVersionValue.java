/*
 * Concrete LibraryVersion holding two non-null strings; equality, hashing and the text form all
 * derive from the name and the version alone.
 */
package app.libversion;

import javax.annotation.Nonnull;

/** Value class for library name/version pairs. */
public final class LibraryVersionValue extends LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String libraryName, String version) {
        // The name is checked before the version, so a null name fails first; a constructed
        // instance never holds a null field.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public @Nonnull
    String getLibraryName() {
        return libraryName;
    }

    @Override
    public @Nonnull
    String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) obj;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that
                    .getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in one field's hash: 1, then 1000003, XOR name
        // hash, times 1000003, XOR version hash. Swapping name and version therefore usually
        // changes the result.
        int h = 1;
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{" + "libraryName=" + libraryName + ", " + "version=" + version + "}";
    }
}
