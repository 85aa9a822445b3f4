// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the entity types, with their ids, sizes, health and factories.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each type carries a fixed maximum health, where Minecraft reads it from the mob's attributes, so
 * a horse always has 22 here rather than a value rolled between 15 and 30.
 */
public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> { T create(EntityType<T> type, Level level); }
    public static final EntityType<Cow> f_20557_ = register("cow", Cow::new, 0.9F, 1.4F, 10);
    public static final EntityType<Pig> f_20510_ = register("pig", Pig::new, 0.9F, 0.9F, 10);
    public static final EntityType<Sheep> f_20520_ = register("sheep", Sheep::new, 0.9F, 1.3F, 8);
    public static final EntityType<Horse> f_20457_ = register("horse", Horse::new, 1.3965F, 1.6F, 22);
    public static final EntityType<Villager> f_20492_ = register("villager", Villager::new, 0.6F, 1.95F, 20);
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F, 20);
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Skeleton::new, 0.6F, 1.99F, 20);
    public static final EntityType<Creeper> f_20558_ = register("creeper", Creeper::new, 0.6F, 1.7F, 20);
    public static final EntityType<Spider> f_20479_ = register("spider", Spider::new, 1.4F, 0.9F, 16);
    public static final EntityType<EnderMan> f_20566_ = register("enderman", EnderMan::new, 0.6F, 2.9F, 40);
    public static final EntityType<IronGolem> f_20460_ = register("iron_golem", IronGolem::new, 1.4F, 2.7F, 100);
    public static final EntityType<Blaze> f_20551_ = register("blaze", Blaze::new, 0.6F, 1.8F, 20);
    public static final EntityType<Ghast> f_20453_ = register("ghast", Ghast::new, 4F, 4F, 10);
    public static final EntityType<Warden> f_217015_ = register("warden", Warden::new, 0.9F, 2.9F, 500);
    public static final EntityType<WitherBoss> f_20496_ = register("wither", WitherBoss::new, 0.9F, 3.5F, 300);
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new, 16F, 8F, 200);
    public static final EntityType<Piglin> f_20511_ = register("piglin", Piglin::new, 0.6F, 1.95F, 16);
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("zombified_piglin", ZombifiedPiglin::new, 0.6F, 1.95F, 20);
    public static final EntityType<Wolf> f_20499_ = register("wolf", Wolf::new, 0.6F, 0.85F, 8);
    public static final EntityType<Fox> f_20452_ = register("fox", Fox::new, 0.6F, 0.7F, 10);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, 0.6F, 0.7F, 10);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F, 20);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 20);

    private final Factory<T> factory;
    public final float width, height, eyeHeight, maxHealth;
    public final boolean living;
    private EntityType(Factory<T> factory, float width, float height, float maxHealth) {
        this.factory = factory; this.width = width; this.height = height; this.maxHealth = maxHealth; living = maxHealth > 0;
        // Players get 1.62 and all other types 85% of their height, while Minecraft lets many mobs
        // set their own; the enderman's 2.9 gives 2.465 here against 2.55 there.
        eyeHeight = maxHealth > 0 && factory == null ? 1.62F : height * 0.85F;
    }
    private static <T extends Entity> EntityType<T> register(String id, Factory<T> factory, float w, float h, float health) {
        EntityType<T> type = new EntityType<>(factory, w, h, health);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
    public ResourceLocation id() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }
    /** A new entity of this type in the level; null for types that can't be made so (players). */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public String toString() { return String.valueOf(id()); }
}
