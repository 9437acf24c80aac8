// Stand-in for the Paper API (see README: no registry here serves it); only what the plug-in calls.
package org.bukkit;

public class Location {
    /**
     * x, y and z are final here, while Bukkit's Location can change them with setters.
     */
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private float pitch;
    private float yaw;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public Location toBlockLocation() {
        Location block = new Location(world, getBlockX(), getBlockY(), getBlockZ());
        block.setPitch(pitch);
        block.setYaw(yaw);
        return block;
    }
}
