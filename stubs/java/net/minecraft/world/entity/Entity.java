// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an entity in a level, with Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 delta = Vec3.ZERO;
    private boolean removed, noGravity;
    private final CompoundTag persistentData = new CompoundTag();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private Pose pose = Pose.STANDING;
    public int f_19797_;
    public boolean f_19864_;
    public boolean onGround = true, inWater, swimming, shiftKey;
    public Entity vehicle;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public CompoundTag getPersistentData() { return persistentData; }
    public SynchedEntityData m_20088_() { return entityData; }
    /**
     * Always the type's translated name; Minecraft shows a custom name first when one is set.
     */
    public Component m_7755_() { var key = ForgeRegistries.ENTITY_TYPES.getKey(type); return Component.m_237115_("entity." + key.getNamespace() + "." + key.m_135815_()); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    /** Turns to look at a point, as Minecraft's lookAt does. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.m_82546_(m_146892_());
        m_146922_((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90F);
        m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
        if (this instanceof LivingEntity l) l.f_20883_ = l.f_20885_ = getYRot();
    }
    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public float m_20192_() { return type.eyeHeight; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    /**
     * Built fresh from position and size on each call, while Minecraft keeps a stored box.
     */
    public AABB m_20191_() { double w = m_20205_() / 2; return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
    public double m_20280_(Entity o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }

    public Vec3 getDeltaMovement() { return delta; }
    public void m_20334_(double dx, double dy, double dz) { delta = new Vec3(dx, dy, dz); }
    public void m_5997_(double dx, double dy, double dz) { delta = delta.m_82520_(dx, dy, dz); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20069_() { return inWater; }
    public boolean m_6069_() { return swimming; }
    public boolean m_6144_() { return shiftKey; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_5833_() { return false; }
    public void m_20124_(Pose p) { pose = p; }
    public Pose getPose() { return pose; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public DamageSources m_269291_() { return new DamageSources(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** Moves by the velocity on the ground plane; the velocity dies away. */
    public void tick() {
        f_19797_++;
        // Unlike Minecraft, movement is on x and z only and the velocity halves each tick, with no
        // gravity or collision, so the no-gravity flag changes nothing.
        if (delta.m_82556_() > 1.0E-6) { x += delta.f_82479_; z += delta.f_82481_; delta = delta.m_82490_(0.5); } else delta = Vec3.ZERO;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation are saved as X, Y, Z, YRot and XRot doubles, where Minecraft
        // writes Pos and Rotation lists, so the two save formats don't match.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z); tag.m_128347_("YRot", yRot); tag.m_128347_("XRot", xRot);
        tag.m_128362_("UUID", uuid); tag.m_128365_("ForgeData", persistentData.m_6426_()); addAdditionalSaveData(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_146922_((float) tag.m_128459_("YRot")); m_146926_((float) tag.m_128459_("XRot")); setPos(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        CompoundTag data = tag.m_128469_("ForgeData"); for (String k : data.m_128431_()) persistentData.m_128365_(k, data.m_128423_(k).m_6426_());
        readAdditionalSaveData(tag);
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
