// Stand-in for the host's registry entry of a module dependency.
package javax.baja.registry;

public class DependencyInfo
{
  DependencyInfo(Registry registry, String name)
  {
    this.registry = registry;
    this.name = name;
  }

  public String getModuleName() { return name; }

  public ModuleInfo getModuleInfo() { return registry.getModule(name); }

  private final Registry registry;
  private final String name;
}
