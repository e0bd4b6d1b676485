/*
 * Value object for a sharing record. Equality and hashing use owner, access and name, but not the
 * id.
 */
package unnamed;

public class SharingEntry
{
    /**
     * Access mode strings; the default constructor uses the first one.
     */
    public static final String[] accessModes =
    {
        "Read Only", "Read/Write" 
    };
    
    private String id;
    private String name;
    private String owner;
    private String access;
    
    public SharingEntry()
    {
        this("-1", "", "", "Read Only");
    }

    public SharingEntry(String id, String name, String owner, String access)
    {
        this.id = id;
        this.name = name;
        this.owner = owner;
        this.access = access;
    }

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getOwner()
    {
        return owner;
    }

    public final String getAccess()
    {
        return access;
    }

    public final boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof SharingEntry))
        {
            return false;
        } else
        {
            SharingEntry e = (SharingEntry)obj;
            // Two entries with different ids but the same owner, access and name are equal, which
            // agrees with hashCode.
            return owner.equals(e.getOwner()) && access.equals(e.getAccess()) && name.equals(e.getName());
        }
    }

    public final int hashCode()
    {
        return java.util.Objects.hash(owner, access, name);
    }

    public final String toString()
    {
        // Every entry prints the same fixed text, so toString cannot tell entries apart.
        return "Sharing";
    }
}
